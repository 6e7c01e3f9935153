package talnolor

import de.talnolor.positioning.GeoPositioning
import de.talnolor.positioning.PositioningListener

object LocationRequestFactory {
    /**
     * A position request whose answer only refreshes the device's last known position, which a
     * later current-position search reads.
     */
    fun create(): LocationTracker = LocationTracker(object : PositioningListener {
        override fun onLocationFound(positioning: GeoPositioning) {}
        override fun onError(error: PositioningListener.PositioningError) {}
        override fun onTimeout() {}
    })
}
