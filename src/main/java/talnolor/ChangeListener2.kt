/*
 * Routes each observed change to an action picked by kind: 0 resets the map view model and zooms
 * it to the current position, 1 refreshes a location view, and any other value shows a journey's
 * product name in a text view.
 */
package talnolor

import androidx.lifecycle.Observer
import android.widget.TextView
import de.talnolor.data.GeoPoint
import de.talnolor.data.Journey
import de.talnolor.map.viewmodel.MapViewModel
import de.talnolor.ui.view.LocationView

class ChangeListener2(
    val kind: Int,
    val target: Any
) : Observer<Any?> {

    override fun onChanged(it: Any?) {
        when (kind) {
            0 -> {
                val realTarget = target as MapViewModel
                realTarget.resetMap()
                realTarget.zoomToCurrentPosition()
            }
            1 -> {
                val realTarget = target as LocationView
                val realIt = it as GeoPoint?
                realTarget.refresh()
            }
            else -> {
                val realTarget = target as TextView
                val realIt = it as Journey?
                if (realIt != null) {
                    realTarget.text = realIt.product.name
                }
            }
        }
    }
}
