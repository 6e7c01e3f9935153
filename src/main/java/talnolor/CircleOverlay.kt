/*
 * Draws a map circle as a stroked outline. The constructor builds one Paint from the circle's
 * width, foreground color and dash style, and takes the circle's z-index as its sort key. Each
 * draw projects the geographic center and radius into pixels, passing the same Point to toPixels
 * every time.
 */
package talnolor

import android.graphics.Canvas
import android.graphics.DashPathEffect
import android.graphics.Paint
import android.graphics.Point
import de.talnolor.haconmap.view.MapView
import de.talnolor.maps.MapCircle
import de.talnolor.maps.ShapeStyle

class CircleOverlay(private val circle: MapCircle) : MapOverlay() {

    private val paint: Paint
    private val point: Point

    init {
        val p = Paint()
        p.strokeWidth = circle.width
        p.color = circle.colorFg
        p.style = Paint.Style.STROKE

        var effect: DashPathEffect? = null
        val style = circle.style
        if (style != null) {
            // Dotted uses 10 on, 10 off; dashed uses 20 on, 20 off. Other
            // styles draw solid.
            effect = when (style) {
                ShapeStyle.DOTTED_STROKED -> DashPathEffect(floatArrayOf(10f, 10f), 0f)
                ShapeStyle.DASHED_STROKED -> DashPathEffect(floatArrayOf(20f, 20f), 0f)
                else -> null
            }
        }
        p.pathEffect = effect

        sortKey = circle.zIndex
        paint = p
        point = Point()
    }

    override fun drawContent(canvas: Canvas, mapView: MapView) {
        val center = mapView.projection.toPixels(circle.center, point)
        // The radius is converted on each draw, so the drawn size follows the current projection.
        val radius = mapView.projection.distanceToPixels(circle.radius)
        canvas.drawCircle(center.x.toFloat(), center.y.toFloat(), radius, paint)
    }
}
