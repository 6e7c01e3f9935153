package talnolor

import java.util.concurrent.ConcurrentHashMap
import kotlinx.coroutines.delay

/**
 * The wait between two frames of the live map's animation (AnimateLiveJourneysTask, RestartTask).
 */
class DelayReference(
    /**
     * The animation, holding the map view model and the trains' markers.
     */
    private val receiver: AnimateLiveJourneysTask
) {
    /**
     * Waits for the next frame, longer when zoomed out and with many trains to move.
     */
    suspend fun delay() {
        val latestZoomValue = receiver.mapViewModel.zoomLevel.value?.toInt()

        // Zoom values are truncated to Int first, so 11.9 counts as 11 and waits 1000 ms, while
        // zoom 8 waits 1000 + 3 * 250 = 1750 ms; at zoom 12 or above, or with no zoom value, the
        // wait is 34 ms.
        val duration: Long = if (latestZoomValue != null && latestZoomValue < 12) {
            // Lower zoom levels wait longer, starting at 1000ms for zoom level 11.
            1000L + ((11 - kotlin.math.min(11, latestZoomValue)) * 250)
        } else {
            34L
        }

        // Increase the delay time if many trains are to move.
        val pendingRequests: ConcurrentHashMap<*, *> = receiver.markersByKey
        val pendingCount = pendingRequests.size
        // Each train adds roughly 1.6 ms minus 0.02 ms per request, e.g. 10 pending give
        // (1.6 - 0.2) * 10 = 14; this only wins over the zoom-based duration when it is the larger
        // value.
        val scaledDuration = (1.6 - 0.02f * pendingCount) * pendingCount

        // The longer of the two durations is used, so pending requests can only lengthen the wait,
        // never shorten it.
        delay(if (scaledDuration < duration) duration else scaledDuration.toLong())
    }
}
