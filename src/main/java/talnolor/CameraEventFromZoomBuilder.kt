package talnolor

import android.content.Context

/**
 * Turns a zoom request into the camera position that the map engine moves to
 * (HaconCameraEventFromZoomBuilder); it suspends, as finding the current position takes a while.
 */
abstract class CameraEventFromZoomBuilder {
    /** Null when the request holds no point to go to. */
    abstract suspend fun build(context: Context): CameraEventFromSinglePoint?
}
