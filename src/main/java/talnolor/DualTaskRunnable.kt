/*
 * Runs one of two deferred actions chosen by an integer code. Code 0 settles a constraint-tracking
 * worker's future inside a block synchronized on the worker's n field; the worker's o flag decides
 * whether the future gets i with the value of androidx.work.c.a.b() or k with the inner
 * ListenableFuture. Any other code passes a push subscription, which may be null, from a click
 * listener to its connection-details screen.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package talnolor

import androidx.work.impl.workers.ConstraintTrackingWorker
import de.talnolor.ui.planner.screen.ConnectionDetailsScreen

class DualTaskRunnable(
    private val action: Int,
    private val target: Any?,
    private val argument: Any?
) : Runnable {

    override fun run() {
        when (action) {
            0 -> {
                val worker = target as ConstraintTrackingWorker
                val innerFuture = argument as ListenableFuture
                synchronized(worker.n) {
                    if (worker.o) {
                        val future = worker.future
                        future.i(androidx.work.c.a.b())
                    } else {
                        worker.future.k(innerFuture)
                    }
                }
            }
            else -> {
                val listener = target as ConnectionDetailsScreen.PushClickListener
                val abo = argument as PushAbo?
                val screen = listener.screen
                // A null subscription is handed straight to handlePushAbo instead of opening a
                // screen.
                if (abo == null) {
                    screen.handlePushAbo(null)
                } else {
                    // Opens the screen for the given push subscription
                    screen.getNavController().show(PushScreens.createAboScreen(abo), 7)
                }
            }
        }
    }
}
