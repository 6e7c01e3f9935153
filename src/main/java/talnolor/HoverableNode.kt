/*
 * Turns pointer enter and exit events seen on the Main pass into hover interactions sent to the
 * action handler. hoverInteraction holds the pending enter, so an exit is sent only after an enter
 * and always references it. Cancellation and node reset drop the pending state.
 */
package talnolor

import kotlinx.coroutines.launch
import androidx.compose.ui.input.pointer.PointerEvent
import androidx.compose.ui.input.pointer.PointerEventPass

internal class HoverableNode(
    private val interactionSource: ActionHandler,
) : SemanticsEvent.Node(), PointerInputNode {

    /**
     * Non-null from an emitted enter until its matching exit or a reset.
     */
    private var hoverInteraction: HoverInteractionEnter? = null

    override fun onPointerEvent(
        pointerEvent: PointerEvent,
        pass: PointerEventPass,
        bounds: Long
    ) {
        // Events arrive once per pass, so acting only on Main avoids handling the same event
        // several times.
        if (pass == PointerEventPass.Main) {
            when (pointerEvent.type) {
                // pointer entered
                4 -> coroutineScope.launch { emitEnter() }
                // pointer exited
                5 -> coroutineScope.launch { emitExit() }
            }
        }
    }

    override fun onCancelPointerInput() {
        resetState()
    }

    override fun onReset() {
        resetState()
    }

    private suspend fun emitEnter() {
        // A repeated enter while one is pending is ignored, which keeps enter and exit paired.
        if (hoverInteraction == null) {
            val interaction = HoverInteractionEnter()
            interactionSource.handle(interaction)
            hoverInteraction = interaction
        }
    }

    private suspend fun emitExit() {
        val interaction = hoverInteraction
        if (interaction != null) {
            interactionSource.handle(HoverInteractionExit(interaction))
            hoverInteraction = null
        }
    }

    /**
     * Runs without suspending, so the pending enter's exit goes to canHandle rather than handle.
     * The state is then cleared so a later enter starts fresh.
     */
    private fun resetState() {
        hoverInteraction?.let { interaction ->
            interactionSource.canHandle(HoverInteractionExit(interaction))
        }
        hoverInteraction = null
    }
}
