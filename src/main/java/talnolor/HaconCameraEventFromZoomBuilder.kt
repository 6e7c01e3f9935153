/*
 * Turns a ZoomPositionBuilder into a camera event. If the builder does not ask for the current
 * position, createCameraEvent handles it directly. Otherwise the position is awaited and becomes
 * the builder's bounds, or the whole bounds rect is shown when the position lies outside it. If no
 * position arrives, the builder's own bounds are used with the current-position flag cleared.
 * createCameraEvent yields a single-point event for one non-null point, a bounds event spanning
 * all non-null points for several, and null otherwise.
 */
package talnolor

import android.content.Context
import de.talnolor.data.GeoPoint
import de.talnolor.data.GeoRect
import de.talnolor.android.R
import de.talnolor.maps.component.ZoomPositionBuilder
import de.talnolor.positioning.LocationServiceFactory
import de.talnolor.positioning.awaitPositioning
import kotlin.math.max
import kotlin.math.min

class HaconCameraEventFromZoomBuilder(
    val builder: ZoomPositionBuilder,
    private val bounds: GeoRect?,
) : CameraEventFromZoomBuilder() {

    override suspend fun build(context: Context): CameraEventFromSinglePoint? {
        if (!builder.zoomCurrentPosition()) {
            return createCameraEvent(context, builder)
        } else {
            // Suspends until a position is available; a null result takes the fallback branch
            // further down.
            val positioning = awaitPositioning(LocationServiceFactory.getLocationService(context))
            if (positioning != null) {
                if (bounds != null && !bounds.contains(positioning.point)) {
                    // Current position lies outside the allowed area: show the whole area instead
                    val minLatE6 = bounds.lowerLeft.latitudeE6
                    val minLngE6 = bounds.lowerLeft.longitudeE6
                    val maxLatE6 = bounds.upperRight.latitudeE6
                    val maxLngE6 = bounds.upperRight.longitudeE6
                    // Integer mean of the corner coordinates, e.g. latitudes 52000000 and 53000000
                    // give 52500000.
                    val centerLatE6 = (minLatE6 + maxLatE6) / 2
                    val centerLngE6 = (minLngE6 + maxLngE6) / 2

                    // Bearing, tilt and padding are reset to 0; only the animation flag and
                    // callback are carried over from the caller's builder.
                    val zoomBuilder = ZoomPositionBuilder()
                        .setBoundsValue(GeoPoint(centerLatE6, centerLngE6))
                        .setBearingValue(0f)
                        .setTiltValue(0f)
                        .setIsAnimated(builder.isAnimated)
                        .setPadding(0)
                        .setCallback(builder.callback)
                    return CameraEventFromBounds(zoomBuilder, minLatE6, maxLatE6, minLngE6, maxLngE6)
                } else {
                    val zoomBuilder = ZoomPositionBuilder().apply {
                        applyFrom(builder)
                        // Cleared so the copied builder describes a fixed point rather than asking
                        // for the position again.
                        setZoomCurrentPosition(false)
                        setBoundsValue(positioning.point)
                    }
                    return createCameraEvent(context, zoomBuilder)
                }
            } else {
                val zoomBuilder = ZoomPositionBuilder().apply {
                    applyFrom(builder)
                    setZoomCurrentPosition(false)
                }
                // Without a position, the copied bounds alone decide the event, so empty bounds
                // end in null.
                return createCameraEvent(context, zoomBuilder)
            }
        }
    }

    companion object {
        fun createCameraEvent(context: Context, builder: ZoomPositionBuilder): CameraEventFromSinglePoint? {
            val length = builder.bounds.size
            // A single null entry is neither this case nor the several-points case, so it returns
            // null.
            if (length == 1 && builder.bounds[0] != null) {
                return CameraEventFromSinglePoint(builder)
            } else if (length > 1) {
                val bounds = builder.bounds

                // Sentinels, so the first non-null point sets both the minimum and the maximum of
                // each axis.
                var minLatE6 = Int.MAX_VALUE
                var maxLatE6 = Int.MIN_VALUE

                var minLngE6 = Int.MAX_VALUE
                var maxLngE6 = Int.MIN_VALUE

                for (geoPoint in bounds) {
                    if (geoPoint != null) {
                        minLatE6 = min(minLatE6, geoPoint.latitudeE6)
                        minLngE6 = min(minLngE6, geoPoint.longitudeE6)

                        maxLatE6 = max(maxLatE6, geoPoint.latitudeE6)
                        maxLngE6 = max(maxLngE6, geoPoint.longitudeE6)
                    }
                }

                // For points (52000000, 13000000) and (52400000, 13600000) the center is
                // (52200000, 13300000).
                val centerLatE6 = (minLatE6 + maxLatE6) / 2
                val centerLngE6 = (minLngE6 + maxLngE6) / 2

                // A padding set on the builder wins; otherwise the map padding dimension resource
                // is used, in pixels.
                val padding = builder.padding
                    ?: context.resources.getDimensionPixelOffset(R.dimen.haf_map_padding)
                val zoomBuilder = ZoomPositionBuilder()
                    .setBoundsValue(GeoPoint(centerLatE6, centerLngE6))
                    .setBearingValue(builder.bearing.takeUnless { it == null } ?: 0f)
                    .setTiltValue(0f)
                    .setIsAnimated(builder.isAnimated)
                    .setPadding(if (!builder.isBoundingBoxRecreation) padding else null)
                    .setCallback(builder.callback)
                return CameraEventFromBounds(zoomBuilder, minLatE6, maxLatE6, minLngE6, maxLngE6)
            }
            return null
        }
    }
}
