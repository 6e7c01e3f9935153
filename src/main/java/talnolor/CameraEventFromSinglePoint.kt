package talnolor

import de.talnolor.haconmap.view.MapView
import de.talnolor.maps.component.ZoomPositionBuilder
import kotlin.math.log2

/** A camera position at the builder's one point: the engine's map view centres on it at the builder's zoom. */
open class CameraEventFromSinglePoint(builder: ZoomPositionBuilder) : ZoomPositionCameraEvent(builder) {
    override fun onAttach(mapView: MapView) {
        center?.let { mapView.center = it }
        zoom?.let { mapView.zoom = it }
    }
}

/**
 * A camera position that takes in a box (E6 degrees), given by its centre: the engine's map view
 * centres on it at the zoom at which the box's longitudes fill its width.
 */
class CameraEventFromBounds(
    builder: ZoomPositionBuilder,
    val minLatE6: Int,
    val maxLatE6: Int,
    val minLngE6: Int,
    val maxLngE6: Int,
) : CameraEventFromSinglePoint(builder) {
    override fun onAttach(mapView: MapView) {
        super.onAttach(mapView)
        val span = (maxLngE6 - minLngE6) / 1e6
        if (span > 0 && mapView.width > 0) mapView.zoom = log2(360 / span * mapView.width / TILE_SIZE).toFloat()
    }

    private companion object {
        const val TILE_SIZE = 256.0
    }
}
