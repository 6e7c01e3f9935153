package de.talnolor.maps.events

import de.talnolor.data.GeoPoint
import de.talnolor.maps.component.ZoomPositionBuilder

/** A camera position of the map: requested by a zoom or reported after the camera moved. */
interface CameraEvent {
    val bounds: Array<GeoPoint?>
    val isAnimated: Boolean
    val zoom: Float?
    val bearing: Float?
    val tilt: Float?
    val userInteraction: Boolean
    val center: GeoPoint?

    /** A builder that moves the camera back to this position. */
    fun toZoomPositionBuilder(): ZoomPositionBuilder
}
