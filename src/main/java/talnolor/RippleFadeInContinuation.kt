/*
 * Starts a ripple's fade-in by animating its alpha, radius fraction and center fraction to 1 in
 * three parallel child coroutines. Alpha runs linearly over 75 ms and the other two over 225 ms.
 * coroutineScope returns only after all three have finished.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "EXPOSED_PARAMETER_TYPE")

package talnolor

import androidx.compose.animation.core.FastOutSlowInEasing
import androidx.compose.animation.core.LinearEasing
import androidx.compose.animation.core.tween
import kotlinx.coroutines.Job
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.launch
import androidx.compose.material.ripple.RippleAnimation

suspend fun fadeIn(ripple: RippleAnimation): Job = coroutineScope {
    launch { ripple.animatedAlpha.animateTo(1f, animationSpec = tween(75, easing = LinearEasing)) }
    launch { ripple.animatedRadiusPercent.animateTo(1f, animationSpec = tween(225, easing = FastOutSlowInEasing)) }
    // As the last expression, this launch's Job becomes the return value, and it is already
    // complete when the function returns.
    launch { ripple.animatedCenterPercent.animateTo(1f, animationSpec = tween(225, easing = LinearEasing)) }
}
