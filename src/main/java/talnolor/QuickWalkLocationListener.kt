/*
 * Keeps the map centred on the user while recentering is on. A fix with accuracy of 50 or less
 * zooms in and clears the timer. The first inaccurate fix starts the timer, and later inaccurate
 * fixes stop following once 7000 ms have passed. For example, inaccurate fixes at t and at t+7000
 * stop following.
 */
package talnolor

import de.talnolor.android.R
import de.talnolor.maps.component.ZoomPositionBuilder
import de.talnolor.positioning.GeoPositioning
import de.talnolor.positioning.PositioningListener

internal class QuickWalkLocationListener(val owner: FollowCurrentPositionController) : PositioningListener {
    override fun onLocationFound(positioning: GeoPositioning?) {
        if (positioning == null) return
        if (!owner.recentering) return
        // The boundary is inclusive: an accuracy of exactly 50 counts as accurate.
        val isAccurate = positioning.accuracy <= 50
        owner.mapViewModel.apply {
            when {
                isAccurate -> {
                    // Clearing lastUpdate means the next inaccurate fix starts a fresh 7000 ms
                    // window.
                    owner.lastUpdate = null
                    zoomToBuilder(
                        ZoomPositionBuilder()
                                .setBoundsValue(positioning.point)
                                .setBearingValue(owner.bearing)
                                .setIsAnimated(true)
                                .setZoomValue(20F).setTiltValue(90F)
                )
                }

                owner.lastUpdate == null -> owner.lastUpdate = System.currentTimeMillis()

                (System.currentTimeMillis() - owner.lastUpdate!!) >= 7000 -> {
                    // Stops following and tells the user the location is too inaccurate.
                    owner.stopFollowing()
                    postMessage(R.string.haf_location_not_accurate_enough_for_quick_walk)
                }
            }
        }
    }

    /**
     * Timeouts are ignored.
     */
    override fun onTimeout() {}

    override fun onError(error: PositioningListener.PositioningError?) {
        // Only a disconnected positioning service stops following; other errors are ignored.
        if (error === PositioningListener.PositioningError.SERVICE_DISCONNECTED) {
            owner.stopFollowing()
        }
    }
}
