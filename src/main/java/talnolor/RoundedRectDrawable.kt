/*
 * Draws a pill shape: straight top and bottom edges joined by half-circle ends whose radius is
 * half the rectangle's height.
 */
package talnolor

import android.content.Context
import android.graphics.Canvas
import android.graphics.Path
import android.graphics.Rect
import android.graphics.RectF

public class RoundedRectDrawable(context: Context) : RectDrawableBase(context) {

    public override fun onResize(width: Int, height: Int) {
        this.width = width
        this.height = height
        val insets: Rect = padding
        // Side padding is raised to at least a third of the intrinsic height; an intrinsic height
        // of 30 gives at least 10 on each side.
        insets.left = maxOf(insets.left, intrinsicHeight / 3)
        insets.right = maxOf(insets.right, intrinsicHeight / 3)
    }

    public override fun drawShape(canvas: Canvas) {
        val bounds: RectF = rect
        val rectHeight: Float = bounds.bottom - bounds.top
        val radius: Float = (rectHeight) / 2
        val path: Path = Path()
        path.moveTo(bounds.left + radius, bounds.top)
        path.lineTo(bounds.right - radius, bounds.top)
        val left: Float = bounds.left
        val right: Float = bounds.right
        // The rect is narrowed to a square of side 2r at the right end, so arcTo draws a half
        // circle clockwise from the top (270) to the bottom; the left end later does the same from
        // 90.
        bounds.left = right - (radius * 2)
        path.arcTo(bounds, 270f, 180F, false)
        bounds.left = left
        path.lineTo(bounds.right - radius, bounds.bottom)
        bounds.right = bounds.left + (radius * 2)
        path.arcTo(bounds, 90f, 180F, false)
        canvas.drawPath(path, paint)
    }
}
