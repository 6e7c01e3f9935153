/*
 * Click listener that passes the location of the holder's bound item to the callback. It does
 * nothing when the item or location is null.
 */
package talnolor

import android.view.View
import de.talnolor.data.Location

class LocationClickListener(
    val holder: LocationListItemAdapter.LocationItemHolder,
    val callback: (Location) -> Unit
) : View.OnClickListener {
    override fun onClick(v: View?) {
        holder.binding.item?.location?.let { callback(it) }
    }
}
