/*
 * Callback that pushes start value, target value and spec into an infinite-transition animation
 * state only when either value differs from what the state holds; it returns Unit.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package talnolor

import androidx.compose.animation.core.AnimationSpec
import androidx.compose.animation.core.AnimationVector
import androidx.compose.animation.core.InfiniteTransition

internal class AnimatedValueUpdater(
  private val startValue: Number,
  private val animatable: InfiniteTransition.TransitionAnimationState<Any, AnimationVector>,
  private val targetValue: Number,
  private val animationSpec: AnimationSpec<Any>,
) : Function0<Any> {
  override fun invoke(): Any {
    val currentValue = animatable.initialValue
    // Equality here is equals on boxed numbers, so Int 1 against Float 1.0f counts as a change and
    // triggers an update.
    if (startValue != currentValue || targetValue != animatable.targetValue) {
      animatable.updateValues(startValue, targetValue, animationSpec)
    }
    return Unit
  }
}
