/*
 * A coroutine dispatcher that runs blocks through a DispatchQueue. When it can, it enqueues and
 * drains them inline on the main thread; otherwise it posts them to the main immediate dispatcher,
 * wrapped together with the queue.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package talnolor

import kotlinx.coroutines.CoroutineDispatcher
import kotlin.coroutines.CoroutineContext
import androidx.lifecycle.DispatchQueue

class ThrottlingDispatcher : CoroutineDispatcher() {

    val dispatchQueue = DispatchQueue()

    /**
     * Dispatch is needed when the main immediate dispatcher cannot run inline or the queue is
     * paused or not active.
     */
    override fun isDispatchNeeded(context: CoroutineContext): Boolean =
        MainDispatcherHolder.main.immediate.isDispatchNeeded(context) || dispatchQueue.paused || !dispatchQueue.active

    override fun dispatch(context: CoroutineContext, block: Runnable) {
        val queue = dispatchQueue
        val mainDispatcher = MainDispatcherHolder.main.immediate
        // The inline path needs all three conditions: already on the main thread, queue not
        // paused, and queue active. This matches isDispatchNeeded returning false.
        if (!mainDispatcher.isDispatchNeeded(context) && !queue.paused && queue.active) {
            // A rejected offer throws IllegalStateException rather than dropping the block.
            check(queue.queue.offer(block)) { "cannot enqueue any more runnables" }
            queue.drainQueue()
        } else {
            mainDispatcher.dispatch(context, QueuedRunnable(queue, block))
        }
    }
}
