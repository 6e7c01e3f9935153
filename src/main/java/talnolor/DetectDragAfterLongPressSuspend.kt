/*
 * Runs one long-press-then-drag gesture. It waits for a press and its long press, reports the
 * long-press position, forwards and consumes each drag movement, and then calls onDragEnd or
 * onDragCancel.
 */
package talnolor

import androidx.compose.foundation.gestures.awaitFirstDown
import androidx.compose.foundation.gestures.awaitLongPressOrCancellation
import androidx.compose.foundation.gestures.drag
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.input.pointer.AwaitPointerEventScope
import androidx.compose.ui.input.pointer.PointerInputChange
import androidx.compose.ui.input.pointer.positionChange
import kotlinx.coroutines.CancellationException

internal suspend fun AwaitPointerEventScope.detectDragAfterLongPressSuspend(
	onLongPress: (Offset) -> Unit,
	onDragEnd: () -> Unit,
	onDragCancel: () -> Unit,
	onDrag: (change: PointerInputChange, dragAmount: Offset) -> Unit
) {
	try {
		val down = awaitFirstDown(requireUnconsumed = false)
		val longPress = awaitLongPressOrCancellation(down.id)
		// A null result means the pointer lifted or was consumed before the long press, so no
		// callback fires.
		if (longPress == null) {
			return
		}
		onLongPress(longPress.position)
		if (drag(longPress.id) { change ->
				onDrag(change, change.positionChange())
				change.consume()
			}) {
			// consume the pointer-up events that ended the drag
			currentEvent.changes.forEach {
				if (!it.isConsumed && it.previousPressed && !it.pressed) {
					it.consume()
				}
			}
			onDragEnd()
		} else {
			onDragCancel()
		}
	} catch (ce: CancellationException) {
		// Cancellation also reports a cancel, then rethrows so the coroutine still ends.
		onDragCancel()
		throw ce
	}
}
