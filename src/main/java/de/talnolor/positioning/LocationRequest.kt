package de.talnolor.positioning

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import talnolor.LastLocationResultHandler
import talnolor.LocationTracker
import kotlin.jvm.internal.Ref

/**
 * A position wanted for [task]: the last known one, else the next fix of the [locationService].
 * The task runs off the main thread; [stop] ends the request and a running task.
 */
class LocationRequest(val locationService: LocationService, val task: suspend (GeoPositioning) -> Unit) {

    @Volatile
    var stopped = false
        private set
    var job: Job? = null
    private val lastLocationTaskCancelled = Ref.BooleanRef()

    /** The fix asked for when no last position is known; a fix replaces a task of an older position. */
    val callback: LocationTracker = LocationTracker(object : PositioningListener {
        override fun onLocationFound(positioning: GeoPositioning) {
            synchronized(this@LocationRequest) {
                if (stopped) return
                locationService.cancelRequest(callback)
                lastLocationTaskCancelled.element = true
                job?.cancel()
                job = CoroutineScope(Dispatchers.Default).launch { task(positioning) }
            }
        }

        // Without a position there is nothing to run: the request ends.
        override fun onError(error: PositioningListener.PositioningError) {
            stop()
        }

        override fun onTimeout() {
            stop()
        }
    })

    fun start() {
        stopped = false
        lastLocationTaskCancelled.element = false
        locationService.getLastLocation(LastLocationResultHandler(this, lastLocationTaskCancelled))
    }

    fun stop() {
        synchronized(this) {
            stopped = true
            locationService.cancelRequest(callback)
            job?.cancel()
        }
    }
}
