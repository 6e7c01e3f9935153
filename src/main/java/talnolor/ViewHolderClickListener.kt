package talnolor

import android.view.View
import de.talnolor.data.history.SmartLocation

/** A click on a list row; kind 1 is a row of the nearby locations, whose holder hands its location on. */
class ViewHolderClickListener(private val kind: Int, private val holder: Any, private val item: Any) : View.OnClickListener {
    override fun onClick(v: View) {
        when (kind) {
            1 -> (holder as NearbyLocationAdapter.LocationViewHolder).clickListener.onLocationClick((item as SmartLocation).location, false)
        }
    }
}
