package talnolor

import androidx.compose.foundation.gestures.PressGestureScope
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.input.pointer.AwaitPointerEventScope
import androidx.compose.ui.input.pointer.PointerEvent
import androidx.compose.ui.input.pointer.PointerEventPass
import androidx.compose.ui.input.pointer.PointerInputChange
import androidx.compose.ui.input.pointer.changedToDownIgnoreConsumed
import androidx.compose.ui.input.pointer.isOutOfBounds

val noPressGesture: suspend PressGestureScope.(Offset) -> Unit = {}

public suspend fun AwaitPointerEventScope.awaitFirstDown(
    requireUnconsumed: Boolean = true,
    pass: PointerEventPass = PointerEventPass.Main
): PointerInputChange {
    var event: PointerEvent
    do {
        event = awaitPointerEvent(pass = pass)
    } while (!event.changes.all {
            if (requireUnconsumed) {
                with(it) { !isConsumed && !previousPressed && pressed }
            } else {
                it.changedToDownIgnoreConsumed()
            }
        })
    return event.changes[0]
}

public suspend fun AwaitPointerEventScope.waitForUpOrCancellation(
    pass: PointerEventPass
): PointerInputChange? {
    while (true) {
        val event = awaitPointerEvent(pass = pass)
        // Release counts only when all pointers lift unconsumed in the same event. Any
        // consumption, or a pointer leaving the bounds plus extendedTouchPadding, cancels with
        // null.
        if (event.changes.all { !it.isConsumed && it.previousPressed && !it.pressed }) {
            return event.changes[0]
        } else if (event.changes.any {
                it.isConsumed || it.isOutOfBounds(size, extendedTouchPadding)
            }) {
            return null // Canceled
        }

        // Check for cancel by position consumption. We can look on the Final pass of the
        // existing pointer event because it comes after the pass we checked above; if that
        // pass was already Final, the same event is checked again.
        val consumeCheck =
            if (pass == PointerEventPass.Final) event else awaitPointerEvent(PointerEventPass.Final)
        if (consumeCheck.changes.any { it.isConsumed }) {
            return null
        }
    }
}
