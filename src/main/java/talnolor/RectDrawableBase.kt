package talnolor

import android.content.Context
import android.graphics.Canvas
import android.graphics.ColorFilter
import android.graphics.Paint
import android.graphics.PixelFormat
import android.graphics.Rect
import android.graphics.RectF
import android.graphics.drawable.Drawable
import de.talnolor.android.R

/**
 * A shape filled in [paint] behind a text: a subclass draws it in [rect] ([drawShape]) and, at each
 * new size ([onResize]), sets the [padding] that keeps the text inside it.
 */
abstract class RectDrawableBase(context: Context) : Drawable() {
    @JvmField
    val paint = Paint(Paint.ANTI_ALIAS_FLAG)

    /** The bounds, which drawShape may change while it draws; each draw starts from the bounds again. */
    @JvmField
    val rect = RectF()

    @JvmField
    val padding = Rect()

    @JvmField
    var width = 0

    @JvmField
    var height = 0

    private val minHeight = context.resources.getDimensionPixelSize(R.dimen.haf_rect_drawable_height)

    init {
        // A view takes its padding when it gets the drawable, before it has a size.
        @Suppress("LeakingThis")
        onResize(minHeight, minHeight)
    }

    abstract fun onResize(width: Int, height: Int)

    abstract fun drawShape(canvas: Canvas)

    override fun getIntrinsicHeight() = minHeight

    override fun onBoundsChange(bounds: Rect) = onResize(bounds.width(), bounds.height())

    override fun draw(canvas: Canvas) {
        rect.set(bounds)
        drawShape(canvas)
    }

    override fun getPadding(padding: Rect): Boolean {
        padding.set(this.padding)
        return true
    }

    override fun setAlpha(alpha: Int) {
        paint.alpha = alpha
    }

    override fun setColorFilter(colorFilter: ColorFilter?) {
        paint.colorFilter = colorFilter
    }

    @Deprecated("Deprecated in Java")
    override fun getOpacity() = PixelFormat.TRANSLUCENT
}
