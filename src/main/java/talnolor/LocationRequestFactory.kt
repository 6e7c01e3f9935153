package talnolor

import android.content.Context
import de.talnolor.positioning.GeoPositioning
import de.talnolor.positioning.LocationServiceFactory
import de.talnolor.positioning.PositioningListener

object LocationRequestFactory {
    /**
     * A request for one position whose answer only refreshes the device's last known position,
     * which a later current-position search reads; it ends with its first answer.
     */
    fun create(context: Context): LocationTracker {
        val service = LocationServiceFactory.getLocationService(context)
        lateinit var tracker: LocationTracker
        tracker = LocationTracker(object : PositioningListener {
            override fun onLocationFound(positioning: GeoPositioning) = service.cancelRequest(tracker)
            override fun onError(error: PositioningListener.PositioningError) = service.cancelRequest(tracker)
            override fun onTimeout() = service.cancelRequest(tracker)
        })
        return tracker
    }
}
