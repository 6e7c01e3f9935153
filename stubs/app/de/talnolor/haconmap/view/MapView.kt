package de.talnolor.haconmap.view

import android.content.Context
import android.graphics.Canvas
import android.graphics.Point
import android.view.View
import de.talnolor.data.GeoPoint
import kotlin.math.PI
import kotlin.math.cos
import kotlin.math.ln
import kotlin.math.pow
import kotlin.math.tan
import talnolor.MapOverlay

/**
 * The view of the map engine, which overlays draw on. The engine comes in by class name
 * (MapComponentFactory); this build has none, so the view draws no map of its own. Its [projection]
 * places points as a Web Mercator map with [center] in the middle of the view at [zoom]; it draws
 * its [overlays] (e.g. the device's position, LocationMarker) in the order of their sort keys.
 */
open class MapView(context: Context) : View(context) {
    var center = GeoPoint(0, 0)
    var zoom = 0f

    val projection = Projection()

    val overlays = ArrayList<MapOverlay>()

    override fun onDraw(canvas: Canvas) {
        overlays.filter { it.visible }.sortedBy { it.sortKey }.forEach {
            it.drawBackground(canvas, this)
            it.drawContent(canvas, this)
        }
    }

    inner class Projection {
        /** World pixels at the zoom: 256 at zoom 0. */
        private val worldSize get() = 256.0 * 2.0.pow(zoom.toDouble())

        private fun worldX(point: GeoPoint) = (point.longitude + 180) / 360 * worldSize

        private fun worldY(point: GeoPoint) =
            (1 - ln(tan(PI / 4 + Math.toRadians(point.latitude) / 2)) / PI) / 2 * worldSize

        /** Where [point] is in the view, written into [out] when given. */
        fun toPixels(point: GeoPoint, out: Point?): Point {
            val x = worldX(point) - worldX(center) + width / 2.0
            val y = worldY(point) - worldY(center) + height / 2.0
            return (out ?: Point()).apply { set(x.toInt(), y.toInt()) }
        }

        /** How many pixels [meters] are at the centre's latitude. */
        fun distanceToPixels(meters: Float): Float =
            (meters / (EARTH_CIRCUMFERENCE * cos(Math.toRadians(center.latitude)) / worldSize)).toFloat()
    }

    private companion object {
        const val EARTH_CIRCUMFERENCE = 40_075_016.686
    }
}
