/*
 * Adapts drag and scroll-by requests onto the ScrollLogic held in a state holder, reading its
 * current value on each call.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package talnolor

import androidx.compose.foundation.gestures.DragEvent
import androidx.compose.foundation.gestures.ScrollLogic

class ScrollController(scrollLogic: MutableStateHolder<ScrollLogic>) : DragHandler, ScrollByHandler {

    val scrollLogic: StateHolder2<ScrollLogic> = scrollLogic

    var scrollMode: ScrollMode = ScrollModes.ELASTIC

    override suspend fun drag(dragEvent: DragEvent) {
        scrollLogic.value.run {
            // Drags run inside scrollableState.scroll tagged as user input, and
            // ScrollDragCoroutine does the work.
            scrollableState.scroll(ScrollSource.UserInput, ScrollDragCoroutine(this@ScrollController, dragEvent, null))
        }
    }

    override fun scrollBy(value: Float) {
        scrollLogic.value.run {
            dispatchScroll(scrollMode, adjustDelta(value), 1)
        }
    }
}
