/*
 * When its pending flag is set, zooms the map view model to a selected item's location, zoom and
 * animation setting, then clears the flag, so a later call does nothing.
 */
package talnolor

import de.talnolor.map.screen.MapScreen

class MapRefreshAction(val mapScreen: MapScreen, val pendingRequest: SelectedItem)
    : () -> Unit {
    override fun invoke() {
        val freshItem = pendingRequest

        if (freshItem.pending) {
            mapScreen.viewModel.zoom(freshItem.location, freshItem.zoom, freshItem.animate)
        }

        freshItem.pending = false
    }
}
