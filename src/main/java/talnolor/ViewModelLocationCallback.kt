/*
 * Applies a last known position to a StopLocationItem and refreshes the LocationView; a null
 * positioning leaves both untouched.
 */
package talnolor

import de.talnolor.positioning.GeoPositioning
import de.talnolor.positioning.LocationService
import de.talnolor.ui.view.LocationView

class ViewModelLocationCallback(
    val viewModel: StopLocationItem,
    val locationView: LocationView
) :
    LocationService.LastLocationCallback {
    override fun set(positioning: GeoPositioning?) {
        if (positioning != null) {
            viewModel.position = positioning.point
            locationView.refresh()
        }
    }
}
