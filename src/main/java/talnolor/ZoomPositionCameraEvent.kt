/*
 * Adapts a ZoomPositionBuilder to the CameraEvent interface, and every property reads through to
 * the builder on each access except tilt, which is always 0. The only member subclasses can
 * override is onAttach, a no-op hook that receives the map view.
 */
package talnolor

import de.talnolor.data.GeoPoint
import de.talnolor.haconmap.view.MapView
import de.talnolor.maps.component.ZoomPositionBuilder
import de.talnolor.maps.events.CameraEvent

public open class ZoomPositionCameraEvent(val builder: ZoomPositionBuilder) : CameraEvent {

    final override val zoom: Float? get() = builder.zoom

    final override val bearing: Float? get() = builder.bearing

    final override val tilt: Float? get() = 0f

    final override val center: GeoPoint? get() = builder.center

    final override val userInteraction: Boolean get() = builder.userInteraction

    final override val isAnimated: Boolean get() = builder.isAnimated

    final override val bounds: Array<GeoPoint?> get() = builder.bounds

    open fun onAttach(mapView: MapView) {}

    final override fun toZoomPositionBuilder(): ZoomPositionBuilder = builder.toZoomPositionBuilder()
}
