/*
 * Animates a scroll from 0 to delta using the given spec. On each frame it scrolls only by the gap
 * between the animated value and the total consumed so far, then adds what scrollBy actually
 * consumed into consumed. For example, a frame value of 30 with 20 already consumed scrolls by 10.
 * The caller reads consumed afterwards to learn the total scroll.
 */
package talnolor

import kotlin.jvm.internal.Ref
import androidx.compose.animation.core.AnimationSpec
import androidx.compose.animation.core.TargetBasedAnimation

suspend fun ScrollScope.animateScrollByContinuation(delta: Float, animationSpec: AnimationSpec<Float>, consumed: Ref.FloatRef) {
    // Scrolls by the difference between the animated value and what was already consumed
    val onFrame: (Float, Float) -> Unit = { value, _ ->
        consumed.element += scrollBy(value - consumed.element)
    }
    val converter = Float.vectorConverter
    val initialValue = 0f
    val initialVelocity = 0f
    val velocityVector = converter.convertToVector(initialVelocity)
        ?: converter.convertToVector(initialValue).newInstance()
    val animation = TargetBasedAnimation(animationSpec, converter, initialValue, delta, velocityVector)
    animate(
        AnimationState(converter, initialValue, velocityVector),
        animation,
        Long.MIN_VALUE,
        AnimationFrameCallback(onFrame, converter)
    )
}
