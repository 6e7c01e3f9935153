/*
 * Span that switches the text paint either to fill or to a stroke set up from a StrokeStyle's
 * width, miter, join and cap.
 */
package talnolor

import android.graphics.Paint
import android.text.TextPaint
import android.text.style.CharacterStyle
import android.text.style.UpdateAppearance

class DrawStyleSpan(private val drawStyle: StyleBase) : CharacterStyle(), UpdateAppearance {
    override fun updateDrawState(paint: TextPaint?) {
        if (paint != null) {
            val target = drawStyle
            // FillStyle is matched by equality, and a StyleBase that is neither FillStyle nor a
            // StrokeStyle leaves the paint unchanged.
            if (target == FillStyle) {
                paint.style = Paint.Style.FILL
            } else if (target is StrokeStyle) {
                paint.style = Paint.Style.STROKE
                paint.strokeWidth = target.width
                paint.strokeMiter = target.miter
                // Join codes 0, 1 and 2 map to miter, round and bevel, and any other code falls
                // back to miter, just as unknown cap codes fall back to butt.
                paint.strokeJoin = when (target.join) {
                    0 -> Paint.Join.MITER
                    1 -> Paint.Join.ROUND
                    2 -> Paint.Join.BEVEL
                    else -> Paint.Join.MITER
                }
                paint.strokeCap = when (target.cap) {
                    0 -> Paint.Cap.BUTT
                    1 -> Paint.Cap.ROUND
                    2 -> Paint.Cap.SQUARE
                    else -> Paint.Cap.BUTT
                }

                paint.pathEffect = null
            }
        }
    }
}
