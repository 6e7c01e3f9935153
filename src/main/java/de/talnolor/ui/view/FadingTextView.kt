/*
 * Text view that paints an overlay across its bottom strip when its text is taller than the view,
 * so cut-off text appears to fade. The overlay is either the fadingDrawable attribute or a
 * top-to-bottom gradient from startColor to endColor, both transparent when unset. onLayout sizes
 * the overlay to the bottom fadingHeight pixels, and onDraw paints it only while the text
 * overflows. The drawable-state overrides keep the overlay's state, its animations and
 * invalidation in step with the view.
 */
package de.talnolor.ui.view

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.drawable.Drawable
import android.graphics.drawable.GradientDrawable
import android.util.AttributeSet

import androidx.annotation.CallSuper
import androidx.appcompat.widget.AppCompatTextView

import de.talnolor.android.R

/** A simple [AppCompatTextView] which fades out the bottom of the text if its height exceeds the view.
 * Attributes can be set in xml
 */
class FadingTextView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) :
    AppCompatTextView(context, attrs, 0) {

    private lateinit var overlayDrawable: Drawable
    private val fadingHeight: Int

    init {

        val a = context.obtainStyledAttributes(
            attrs,
            R.styleable.FadingTextView,
            0,
            0
        )

        overlayDrawable = when {
            a.hasValue(R.styleable.FadingTextView_fadingDrawable) -> a.getDrawable(R.styleable.FadingTextView_fadingDrawable)!!
            else -> GradientDrawable(
                GradientDrawable.Orientation.TOP_BOTTOM,
                intArrayOf(
                    a.getColor(
                        R.styleable.FadingTextView_startColor,
                        Color.TRANSPARENT
                    ),
                    a.getColor(
                        R.styleable.FadingTextView_endColor,
                        Color.TRANSPARENT
                    )
                )
            )
        }

        // With this view as callback, the drawable can invalidate it; copying the state now makes
        // a stateful drawable match the view from the start.
        unscheduleDrawable(overlayDrawable)
        overlayDrawable.callback = this
        if (overlayDrawable.isStateful) {
            overlayDrawable.state = drawableState
        }

        // With the default of 0 the overlay has zero height and paints nothing.
        fadingHeight = a.getDimensionPixelSize(
            R.styleable.FadingTextView_fadingHeight,
            0
        )

        a.recycle()
    }


    @CallSuper
    override fun drawableStateChanged() {
        super.drawableStateChanged()
        if (overlayDrawable.isStateful) {
            // setState returns true only when the drawable's appearance changed, so the view
            // redraws only then.
            if (overlayDrawable.setState(drawableState)) {
                invalidate()
            }
        }
    }

    @CallSuper
    override fun jumpDrawablesToCurrentState() {
        super.jumpDrawablesToCurrentState()
        overlayDrawable.jumpToCurrentState()
    }

    override fun verifyDrawable(who: Drawable): Boolean =
        (::overlayDrawable.isInitialized && who === overlayDrawable) || super.verifyDrawable(who)


    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        // layout.height is the full height of the text; for example, 300 px of text in a 200 px
        // view is cut off, so the overlay is drawn.
        if (layout.height > height) {
            overlayDrawable.draw(canvas)
        }
    }

    override fun onLayout(
        changed: Boolean, left: Int, top: Int, right: Int, bottom: Int
    ) {
        super.onLayout(changed, left, top, right, bottom)
        // Pinned to the bottom edge: a height of 200 and a fadingHeight of 40 give bounds from y
        // 160 to 200 across the full width.
        overlayDrawable.setBounds(
            0, height - fadingHeight,
            width, height
        )
    }
}
