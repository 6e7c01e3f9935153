/*
 * Describes one map camera move: bounds, zoom, bearing, tilt, padding, the animation flag, user
 * interaction and a callback, filled through chained setters that each return the same instance.
 * applyFrom copies every field from another builder so one event can take over another's settings.
 * The center is not stored; each read derives it from the bounds unless the current-position flag
 * is set.
 */
package de.talnolor.maps.component

import de.talnolor.data.GeoPoint
import de.talnolor.maps.MapAnimationCallback
import de.talnolor.maps.events.CameraEvent
import de.talnolor.app.MainConfig
import kotlinx.serialization.Serializable

@Serializable
open class ZoomPositionBuilder : CameraEvent {
    /**
     * While true, center reports null whatever the bounds hold.
     */
    private var zoomCurrentPosition = false
    override var bounds: Array<GeoPoint?> = emptyArray()
    final override var isAnimated = false
        private set
    /**
     * An untouched builder still carries the configured default zoom; only setZoomValue(null)
     * clears it.
     */
    override var zoom: Float? = DEFAULT_ZOOM_LEVEL
    override var bearing: Float? = null
    override var tilt: Float? = null
    var padding: Int? = null
        private set
    var isBoundingBoxRecreation = false
        private set
    var callback: MapAnimationCallback? = null
        private set
    override var userInteraction = false

    fun applyFrom(builder: ZoomPositionBuilder): ZoomPositionBuilder {
        zoom = builder.zoom
        bearing = builder.bearing
        // This assigns the same array reference, so both builders share one bounds array
        // afterwards.
        bounds = builder.bounds
        callback = builder.callback
        isAnimated = builder.isAnimated
        padding = builder.padding
        tilt = builder.tilt
        zoomCurrentPosition = builder.zoomCurrentPosition
        isBoundingBoxRecreation = builder.isBoundingBoxRecreation
        userInteraction = builder.userInteraction
        return this
    }

    // A single point is the center itself; otherwise the midpoint of the first two points is used.
    override val center: GeoPoint?
        get() {
            // Points past the second are ignored. For example, bounds (10, 20) and (20, 40) give
            // the center (15, 30).
            return if (bounds.isEmpty() || zoomCurrentPosition()) {
                null
            } else if (bounds.size == 1) {
                bounds.first()
            } else {
                // If either of the first two points is null, the lets yield null and the center is
                // null.
                val latMiddle = bounds[0]?.let { first -> bounds[1]?.let { second -> (first.latitude + second.latitude) / 2 } }
                val lonMiddle = bounds[0]?.let { first -> bounds[1]?.let { second -> (first.longitude + second.longitude) / 2 } }
                if (latMiddle != null && lonMiddle != null) {
                    GeoPoint(latMiddle, lonMiddle)
                } else {
                    null
                }
            }
        }

    fun setBearingValue(bearing: Float?): ZoomPositionBuilder {
        this.bearing = bearing
        return this
    }

    @Suppress("UNCHECKED_CAST")
    fun setBoundsValue(vararg bounds: GeoPoint): ZoomPositionBuilder {
        // The vararg array is stored as it is; the cast only widens its element type to match the
        // nullable bounds property.
        this.bounds = bounds as Array<GeoPoint?>
        return this
    }

    fun setCallback(callback: MapAnimationCallback?): ZoomPositionBuilder {
        this.callback = callback
        return this
    }

    /** Centres on [point]; a missing point leaves the bounds as they are. */
    fun setCoordinateValue(point: GeoPoint?): ZoomPositionBuilder {
        // A single point makes bounds one element long, so center returns exactly that point.
        point?.let { setBoundsValue(it) }
        return this
    }

    fun setIsAnimated(isAnimated: Boolean): ZoomPositionBuilder {
        this.isAnimated = isAnimated
        return this
    }

    fun setIsBoundingBoxRecreation(isBoundingBoxRecreation: Boolean): ZoomPositionBuilder {
        this.isBoundingBoxRecreation = isBoundingBoxRecreation
        return this
    }

    fun setPadding(padding: Int?): ZoomPositionBuilder {
        this.padding = padding
        return this
    }

    fun setTiltValue(tilt: Float?): ZoomPositionBuilder {
        this.tilt = tilt
        return this
    }

    fun setUserInteractionValue(userInteraction: Boolean): ZoomPositionBuilder {
        this.userInteraction = userInteraction
        return this
    }

    fun setZoomCurrentPosition(zoomCurrentPosition: Boolean): ZoomPositionBuilder {
        this.zoomCurrentPosition = zoomCurrentPosition
        return this
    }

    fun setZoomValue(zoom: Float?): ZoomPositionBuilder {
        this.zoom = zoom
        return this
    }

    /**
     * This returns this instance rather than a copy, so changes made through the result affect
     * this builder.
     */
    override fun toZoomPositionBuilder() = this

    fun zoomCurrentPosition(): Boolean {
        return zoomCurrentPosition
    }

    companion object {
        // Falls back to 14.5 when the setting is missing or not a number.
        @JvmField
        val DEFAULT_ZOOM_LEVEL: Float = try {
            // This runs once when the companion is initialised; a missing key makes !! throw, and
            // a non-numeric string makes toFloat throw.
            MainConfig.instance.getString("MAP_DEFAULT_ZOOM_LEVEL", null)?.toFloat()!!
        } catch (e: Exception) {
            14.5f
        }
    }
}
