/*
 * Implements DrawingCanvas with no behaviour: every clip, draw, transform, save, restore and Z
 * toggle throws UnsupportedOperationException without a message. It keeps no state, so each call
 * fails the same way no matter what was called before.
 */
package talnolor

class UnsupportedDrawScope : DrawingCanvas {
    /**
     * Clipping fails just like drawing, so even a caller that only clips cannot use this canvas.
     */
    override fun clipPath(path: CanvasPath, clipOp: Int) {
        throw UnsupportedOperationException()
    }

    override fun drawPath(path: CanvasPath, paint: CanvasPaint) {
        throw UnsupportedOperationException()
    }

    override fun clipRect(left: Float, top: Float, right: Float, bottom: Float, clipOp: Int) {
        throw UnsupportedOperationException()
    }

    /**
     * Transforms, meaning translate, scale and concat, also throw rather than being ignored.
     */
    override fun translate(dx: Float, dy: Float) {
        throw UnsupportedOperationException()
    }

    override fun enableZ() {
        throw UnsupportedOperationException()
    }

    override fun disableZ() {
        throw UnsupportedOperationException()
    }

    override fun drawRect(
        left: Float,
        top: Float,
        right: Float,
        bottom: Float,
        paint: CanvasPaint
    ) {
        throw UnsupportedOperationException()
    }

    /**
     * saveLayer throws before looking at its bounds or paint.
     */
    override fun saveLayer(bounds: Bounds, paint: BoundsPaint) {
        throw UnsupportedOperationException()
    }

    override fun scale(x: Float, y: Float) {
        throw UnsupportedOperationException()
    }

    override fun drawRoundRect(
        left: Float,
        top: Float,
        right: Float,
        bottom: Float,
        radiusX: Float,
        radiusY: Float,
        paint: CanvasPaint
    ) {
        throw UnsupportedOperationException()
    }

    override fun drawArc(
        left: Float,
        top: Float,
        right: Float,
        bottom: Float,
        startAngle: Float,
        sweepAngle: Float,
        paint: CanvasPaint
    ) {
        throw UnsupportedOperationException()
    }

    /**
     * save and restore both throw, so there is no save stack to balance.
     */
    override fun save() {
        throw UnsupportedOperationException()
    }

    override fun drawCircle(
        radius: Float,
        center: Long,
        paint: CanvasPaint
    ) {
        throw UnsupportedOperationException()
    }

    override fun restore() {
        throw UnsupportedOperationException()
    }

    /**
     * Image drawing throws whatever source and destination values are passed.
     */
    override fun drawImageRect(
        image: CanvasImage,
        srcOffset: Long,
        srcSize: Long,
        dstOffset: Long,
        dstSize: Long,
        paint: CanvasPaint
    ) {
        throw UnsupportedOperationException()
    }

    /**
     * The matrix array is never read; concat throws at once.
     */
    override fun concat(matrix: FloatArray) {
        throw UnsupportedOperationException()
    }

}
