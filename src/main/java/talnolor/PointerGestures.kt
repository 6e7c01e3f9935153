package talnolor

import java.util.concurrent.CancellationException
import kotlin.coroutines.coroutineContext
import kotlinx.coroutines.isActive
import androidx.compose.ui.input.pointer.PointerEvent
import androidx.compose.ui.input.pointer.PointerEventPass

/**
 * Waits until all pointers provided by the pointer event stream are no longer down.
 */
suspend fun PointerInputScope.awaitAllPointersUp() {
    if (currentEvent.changes.none { it.pressed }) {
        // Fast path. All are up at the top of the gesture.
        return
    }
    var event: PointerEvent
    do {
        // The Final pass lets other handlers process each event before this check.
        event = awaitPointerEvent(PointerEventPass.Final)
    } while (event.changes.any { it.pressed })
}

/**
 * Calls [block] in a loop that processes one full gesture sequence per iteration, for as long
 * as the calling coroutine is active. After each gesture all pointers have to be up again.
 *
 * @param block The block that is called for every gesture event stream.
 */
suspend fun PointerInputScope2.awaitEachGesture(
    block: suspend PointerInputScope.() -> Unit
) {
    // Captured outside awaitPointerEventScope so the loop tests the caller's activity, not the
    // scope's.
    val currentContext = coroutineContext
    awaitPointerEventScope {
        while (currentContext.isActive) {
            try {
                block()
                awaitAllPointersUp()
            } catch (e: CancellationException) {
                // a cancelled block still waits for all pointers up while the caller is active
                if (currentContext.isActive) {
                    awaitAllPointersUp()
                } else {
                    // Caller cancelled: rethrowing ends the gesture loop.
                    throw e
                }
            }
        }
    }
}
