package talnolor

import android.content.Context
import android.graphics.Canvas
import android.location.Location
import de.talnolor.data.GeoPoint
import de.talnolor.haconmap.view.MapView

/**
 * An overlay of the map engine's view that shows where the device is: it keeps the last fix
 * ([onLocationChanged]) and draws it while it has one.
 */
abstract class LocationOverlay(val context: Context, private val mapView: MapView) : MapOverlay() {
    /** The heading drawn when the fix has none (0: no arrow). */
    var defaultBearing = 0f

    var lastFix: Location? = null
        private set

    fun onLocationChanged(fix: Location) {
        lastFix = fix
        mapView.postInvalidate()
    }

    override fun drawContent(canvas: Canvas, mapView: MapView) {
        lastFix?.let { draw(canvas, mapView, it, GeoPoint(it.latitude, it.longitude)) }
    }

    abstract fun draw(canvas: Canvas, mapView: MapView, lastFix: Location, myLocation: GeoPoint)
}
