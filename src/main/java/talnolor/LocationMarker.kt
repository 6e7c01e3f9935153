/*
 * Draws the device location on a MapView as a solid dot, a translucent accuracy circle with a
 * stronger outline when the accuracy is larger than the dot, and a wedge pointing along the
 * bearing when that is positive. The paint, rect and pointBuffer are reused across draw calls, and
 * screenPoint is overwritten on each draw.
 */
package talnolor

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Path
import android.graphics.Point
import android.graphics.PointF
import android.graphics.RectF
import android.location.Location
import de.talnolor.data.GeoPoint
import de.talnolor.haconmap.view.MapView
import kotlin.math.cos
import kotlin.math.sin

class LocationMarker(ctx: Context, mapView: MapView) : LocationOverlay(ctx, mapView) {
    private val density: Float = ctx.resources.displayMetrics.density
    private val paint: Paint = Paint()
    private val rect: RectF = RectF()
    private val pointBuffer: PointF = PointF()
    var screenPoint: Point = Point()

    override fun draw(canvas: Canvas, mapView: MapView, lastFix: Location, myLocation: GeoPoint) {
        // A bearing of 0 or less falls back to the inherited defaultBearing; the arrow below is
        // drawn only if the chosen value is positive.
        val bearing = if (lastFix.bearing > 0) lastFix.bearing else defaultBearing
        val rad = bearing * Math.PI / 180

        val circleRadius: Float = mapView.projection.distanceToPixels(lastFix.accuracy)

        screenPoint = mapView.projection.toPixels(myLocation, screenPoint)
        paint.isAntiAlias = true
        paint.color = -0xffff01
        val markerRadius = 8f * density
        // Accuracy circle, only when it is larger than the marker itself
        if (circleRadius > markerRadius) {
            // Alpha is set after the colour, which carries its own alpha; the style goes back to
            // FILL so that the dot below is filled.
            paint.alpha = 50
            canvas.drawCircle(screenPoint.x.toFloat(), screenPoint.y.toFloat(), circleRadius, paint)
            paint.alpha = 128
            paint.style = Paint.Style.STROKE
            canvas.drawCircle(screenPoint.x.toFloat(), screenPoint.y.toFloat(), circleRadius, paint)
            paint.style = Paint.Style.FILL
        }

        paint.alpha = 255
        canvas.drawCircle(screenPoint.x.toFloat(), screenPoint.y.toFloat(), markerRadius, paint)
        // Direction arrow
        if (bearing > 0) {
            val accuracyMarkerRadius = 9f * density
            rect.left = screenPoint.x - accuracyMarkerRadius
            rect.top = screenPoint.y - accuracyMarkerRadius
            rect.right = screenPoint.x + accuracyMarkerRadius
            rect.bottom = screenPoint.y + accuracyMarkerRadius
            val dx: Double
            val dy: Double
            val p = Path()
            pointBuffer.x = 0f
            // The tip starts 13 dp straight up (negative y) and is rotated by the bearing: at 90
            // degrees dx is 13 dp and dy is about 0, so the tip points right.
            pointBuffer.y = -13f * density;
            dx = sin(rad) * -pointBuffer.y
            dy = cos(rad) * pointBuffer.y

            pointBuffer.x = dx.toFloat()
            pointBuffer.y = dy.toFloat()
            p.moveTo(screenPoint.x + pointBuffer.x, screenPoint.y + pointBuffer.y)
            // Android measures arc angles clockwise from three o'clock, so 270 is up. The
            // 45-degree arc is centred on the bearing, joined to the tip by the line from moveTo
            // and closed back to the tip by lineTo.
            p.arcTo(rect, bearing + (270 - 22.5f), 45f, false)
            p.lineTo(screenPoint.x + pointBuffer.x, screenPoint.y + pointBuffer.y)
            canvas.drawPath(p, paint)
        }
    }
}
