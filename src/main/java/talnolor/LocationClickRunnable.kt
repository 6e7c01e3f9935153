package talnolor

import de.talnolor.data.Location
import de.talnolor.maps.LocationParams
import de.talnolor.maps.LocationParamsType
import de.talnolor.maps.component.MapComponent
import de.talnolor.maps.events.LocationGeoEvent
import de.talnolor.maps.listener.MapEventCallback

/**
 * A Runnable that notifies a map event callback that a location was clicked.
 *
 * @param owner      the map engine's component that posts the Runnable (a tap on a place of its map)
 * @param destinationView     the [MapEventCallback] to notify about the event
 * @param location     the Location object that the event occurred on
 */

class LocationClickRunnable(
    val owner: MapComponent,
    val destinationView: Any,
    val location: Location
) :
    Runnable {
    /**
     * destinationView must implement MapEventCallback, or the cast throws. The clicked location is
     * passed both directly and wrapped with NORMAL parameters.
     */
    override fun run() {
        (destinationView as MapEventCallback)
            .onLocationClicked(LocationGeoEvent(location, LocationParams(location, LocationParamsType.NORMAL)))
    }
}
