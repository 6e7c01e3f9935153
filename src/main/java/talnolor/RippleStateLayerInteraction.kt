/*
 * Animates stateLayer.c to targetAlpha with animationSpec, suspending until animateTo returns.
 */
package talnolor

internal suspend fun rippleStateLayerInteraction(
    stateLayer: zl6,
    targetAlpha: Float,
    animationSpec: ac<Float>
) {
    stateLayer.c.animateTo(targetAlpha, animationSpec)
}
