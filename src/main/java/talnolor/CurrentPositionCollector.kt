package talnolor

import androidx.lifecycle.LiveDataScope
import de.talnolor.data.GeoPoint
import de.talnolor.positioning.GeoPositioning

/**
 * Passes the current position to the [LocationDetailsViewModel.stationBoardAdapter]
 * and emits it into the live data scope [it].
 */
suspend fun LocationDetailsViewModel.CurrentPositionCollector(
    it: LiveDataScope<GeoPoint?>,
    geoPointPositioning: GeoPositioning?,
) {
    // A missing positioning or point still emits null, so observers learn that no position exists.
    val point = geoPointPositioning?.point

    // The adapter keeps its last position when none is available.
    point?.let {
        stationBoardAdapter.setPosition(it)
    }

    it.emit(point)
}
