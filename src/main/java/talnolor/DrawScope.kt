/*
 * Abstracts a drawing target: implementers supply the primitive rectangle, path, arc, image, clip
 * and transform calls, while the Rect2 helpers unpack a rectangle into left, top, right and
 * bottom, and clipPath forwards to clipPathOp with op 1.
 */
package talnolor

import androidx.compose.ui.graphics.Paint

interface DrawScope {
    /**
     * Default method, so an implementation needs only drawRectFloat to support Rect2 rectangles.
     */
    fun drawRect(rect: Rect2, paint: Paint){
        drawRectFloat(rect.left,rect.top,rect.right,rect.bottom,paint)
    }
    fun drawRectWithColor(rect: Rect2, color: Int){
        drawRectColor(rect.left,rect.top,rect.right,rect.bottom,color)
    }
    fun drawRectFloat(left: Float, top: Float, right: Float, bottom: Float, paint: Paint)
    fun drawRectColor(left: Float, top: Float, right: Float, bottom: Float, color: Int)

    fun drawOvalRect(rect: Rect2, paint: OvalPaint)
    fun drawPath(path: Path, paint: Paint)
    fun moveTo(x: Float,y: Float)
    fun clipPathOp(path: Path, clipOp: Int)
    fun clipPath(path: Path) = clipPathOp(path,1)
    fun lineTo(x: Float,y: Float)
    fun closePath()
    fun finishPath()
    fun drawArc(x: Float, y: Float, arcSizeWidth: Float, arcSizeHeight: Float,startAngle: Float, sweep: Float, paint: Paint)
    fun drawRoundRect(left: Float, top: Float, right: Float, bottom: Float,
                      radiusX: Float, radiusY: Float, paint: Paint)
    fun drawCircle(radius: Float, center: Long, paint: Paint)
    fun drawImage(image: Image, topLeft: Long, size: Long, radius: Long, color: Long, paint: Paint)
    fun save()
    fun restore()
    fun setTransform(transform: FloatArray)
}
