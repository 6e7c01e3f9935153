/*
 * Fades out a ripple by launching, in the given scope, an animation of rippleAnimation.g to 0 with
 * fade-out easing and a duration argument of 150.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package talnolor

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import androidx.compose.material.ripple.RippleAnimation

class RippleFadeOutScope(private val value: CoroutineScope, private val rippleAnimation: RippleAnimation) {
    /**
     * The returned Job lets callers cancel or await the fade.
     */
    fun fadeOut(): Job {
        return value.launch {
            val alpha = rippleAnimation.g
            val easing = Easings.fadeOutEasing
            val spec = AnimationSpecs.easedSpec(150, easing)
            alpha.animateTo(0f, spec)
        }
    }
}
