package talnolor

import androidx.compose.animation.core.AnimationSpec

/**
 * Animates the state layer's alpha back to zero with the given animation spec.
 */
suspend fun StateLayer.handleInteractionContinuation(
    animationSpec: AnimationSpec<Float>,
) {
    // Suspends until the fade to zero ends or the calling coroutine is cancelled.
    animatedAlpha.animateTo(0f, animationSpec)
}
