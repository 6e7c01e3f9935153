/*
 * Handles the answer to a last-known-location query. If there is no location or the request is
 * stopped, it asks the service for a fresh location, but only if the request is still not stopped
 * when checked while holding the request's lock. Otherwise it launches the location task on the
 * default dispatcher and stores the job in the request.
 */
package talnolor

import de.talnolor.positioning.GeoPositioning
import de.talnolor.positioning.LocationRequest
import de.talnolor.positioning.LocationService
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class LastLocationResultHandler(
    private val locationRequest: LocationRequest,
    private val lastLocationTaskCancelled: Ref.BooleanRef,
) : LocationService.LastLocationCallback {
    override fun set(location: GeoPositioning?) {
        if (location == null || locationRequest.stopped) {
            synchronized(locationRequest) {
                if (!locationRequest.stopped) {
                    locationRequest.locationService.requestLocation(locationRequest.callback)
                }
            }
        } else locationRequest.job = CoroutineScope(Dispatchers.Default).launch {
            runLocationTask(locationRequest, location, lastLocationTaskCancelled)
        }
    }
}
