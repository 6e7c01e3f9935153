package talnolor

import de.talnolor.data.Location
import de.talnolor.maps.LocationParams

/** A location picked on the map and how the map is to show it. */
data class LocationSelection(
    val zoomLevel: Float,
    val location: Location,
    val locationParams: LocationParams?,
    val centerMap: Boolean,
    val showFlyout: Boolean,
    val isAutoSelection: Boolean,
    /** The map goes there animated. */
    val animate: Boolean = true
) {
    /** The map has yet to go there (MapRefreshAction goes once). */
    var pending = true

    val zoom: Float get() = zoomLevel

    /** The location that is selected now. */
    fun current(): Location = location
}

/** The selection under the name that SelectionObserver and MapRefreshAction give it. */
typealias SelectedItem = LocationSelection
