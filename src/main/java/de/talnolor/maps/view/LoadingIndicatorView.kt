/*
 * Inflates three indicator images into a layout that starts out INVISIBLE. Its static helpers
 * build pulse animations for one image: scale on both axes, an optional start delay, and endless
 * back-and-forth repetition.
 */
package de.talnolor.maps.view

import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.animation.ValueAnimator
import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.animation.PathInterpolator
import android.widget.ImageView
import android.widget.RelativeLayout

import de.talnolor.android.R

class LoadingIndicatorView(context: Context, attrs: AttributeSet) : RelativeLayout(context, attrs) {
    val indicator1: ImageView
    val indicator2: ImageView
    val indicator3: ImageView
    var animatorSet: AnimatorSet? = null

    init {
        LayoutInflater.from(context).inflate(R.layout.haf_view_default_map_load_indicator, this, true)
        indicator1 = findViewById(R.id.map_loading_indicator_1)
        indicator2 = findViewById(R.id.map_loading_indicator_2)
        indicator3 = findViewById(R.id.map_loading_indicator_3)

        visibility = INVISIBLE
    }

    companion object {
        @JvmStatic
        fun createPulseAnimator(view: LoadingIndicatorView, v: ImageView, delay: Long): AnimatorSet {
            // An ofFloat call with a single value treats it as the end value, so each axis
            // animates from its current scale to 1.0. Both axes then play together after the
            // delay.
            val up = ObjectAnimator.ofFloat(v, "scaleX", 1.0f).also { configureAnimator(it) }
            val down = ObjectAnimator.ofFloat(v, "scaleY", 1.0f).also { configureAnimator(it) }
            return AnimatorSet().also {
                it.startDelay = delay
                it.playTogether(up, down)
            }
        }

        @JvmStatic
        fun configureAnimator(animator: ObjectAnimator) {
            // The second control point's y of 1.08 lets the curve pass slightly beyond the target
            // before settling. Each run lasts 325 ms and then reverses, with no end.
            animator.interpolator = PathInterpolator(0.2f, 0.68f, 0.18f, 1.08f)
            animator.repeatCount = ValueAnimator.INFINITE
            animator.repeatMode = ValueAnimator.REVERSE
            animator.duration = 325L
        }
    }
}
