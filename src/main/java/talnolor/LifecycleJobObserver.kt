/*
 * Ties a controller's dispatch queue and a job to a lifecycle: on each state change it cancels the
 * job and finishes the controller when destroyed, pauses the queue below the controller's minimum
 * state, and unpauses and drains a paused queue once that state is reached again.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package talnolor

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleController
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner

internal class LifecycleJobObserver(
    private val owner: LifecycleController,
    private val parentJob: Job2
) : LifecycleEventObserver {
    override fun onStateChanged(source: LifecycleOwner, event: Lifecycle.Event) {
        val controller = owner
        val job = parentJob
        if (source.lifecycle.currentState == Lifecycle.State.DESTROYED) {
            job.cancel(null)
            controller.finish()
        } else {
            // States compare by enum order, so a negative result means the lifecycle is below
            // minState, e.g. CREATED under STARTED.
            if (source.lifecycle.currentState.compareTo(controller.minState) < 0) {
                controller.dispatchQueue.paused = true
                return
            }
            val dispatchQueue = controller.dispatchQueue
            if (dispatchQueue.paused) {
                val finished = dispatchQueue.finished
                if (!finished) {
                    dispatchQueue.paused = false
                    dispatchQueue.drainQueue()
                    return
                }
                throw IllegalStateException("Cannot resume a finished dispatcher")
            }
        }
    }
}
