package talnolor

import android.view.View
import de.talnolor.data.Location
import de.talnolor.ui.view.ContentTemplateStationView

/** A click on a location row; kind 1 is a sharing station's vehicle row, which opens the vehicle's external content. */
class ClickListener2(private val kind: Int, private val target: Any, private val location: Location) : View.OnClickListener {
    override fun onClick(v: View) {
        when (kind) {
            1 -> (target as ContentTemplateStationView.StationAdapter).tariffHandler.createLink(location.extCont, null, location)?.open()
        }
    }
}
