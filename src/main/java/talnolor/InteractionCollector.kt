/*
 * Routes each interaction: a press start adds a ripple, and a release or cancel removes the ripple
 * of its press. Any other kind goes to the state layer.
 */
package talnolor

import kotlinx.coroutines.CoroutineScope

class InteractionCollector(
    val rippleState: RippleController,
    val scope: CoroutineScope,
) : FlowCollector2<UserInteraction> {

    override suspend fun emit(value: UserInteraction) {
        when (value) {
            is PressStart -> rippleState.addRipple(value, scope)
            is PressRelease -> rippleState.removeRipple(value.press)
            is PressCancel -> rippleState.removeRipple(value.press)
            else -> rippleState.stateLayer.handleInteraction(value, scope)
        }
    }
}
