/*
 * Stores onDrag as latestScrollScope first, then runs block with this state as its DragScope.
 */
package talnolor

import androidx.compose.foundation.gestures.DragScope

suspend inline fun ScrollDraggableState.scrollDrag(onDrag: ScrollScope, block: suspend (DragScope) -> Unit) {
    latestScrollScope = onDrag
    block(this)
}
