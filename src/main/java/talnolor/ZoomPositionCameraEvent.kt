package talnolor

import de.talnolor.data.GeoPoint
import de.talnolor.haconmap.view.MapView
import de.talnolor.maps.component.ZoomPositionBuilder
import de.talnolor.maps.events.CameraEvent

/**
 * Getters read the builder on every call, so later builder changes show through.
 */
public open class ZoomPositionCameraEvent(val builder: ZoomPositionBuilder) : CameraEvent {

    final override fun getZoom(): Float? = builder.zoom

    final override fun getBearing(): Float? = builder.bearing

    /**
     * Tilt is always reported as 0, whatever the builder holds.
     */
    final override fun getTilt(): Float? = 0f

    final override fun getCenter(): GeoPoint? = builder.center

    final override fun getUserInteraction(): Boolean = builder.userInteraction

    final override fun isAnimated() : Boolean = builder.isAnimated

    final override fun getBounds(): Array<GeoPoint>? = builder.bounds

    /**
     * This is a no-op by default. Subclasses override it to react to the map view.
     */
    open fun onAttach(mapView: MapView) {}

    final override fun toZoomPositionBuilder(): ZoomPositionBuilder = builder.toZoomPositionBuilder()
}
