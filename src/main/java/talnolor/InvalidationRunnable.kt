package talnolor

import java.util.concurrent.Executor

/**
 * Marks the tracked query as invalid and, if there are active observers,
 * schedules its refresh on one of the database's executors.
 */
class InvalidationRunnable(private val tracker: androidx.room.i) : Runnable {
    override fun run() {
        val tracker = tracker
        val hasActiveObservers = tracker.hasActiveObservers()
        // The flag is set even without observers, so later runs do not schedule again until it is
        // cleared.
        if (tracker.q.compareAndSet(false, true) && hasActiveObservers) {
            val inTransaction = tracker.n
            val database = tracker.l
            // During a transaction the refresh goes to the transaction executor so it is ordered
            // with that work.
            val queryExecutor: Executor = if (inTransaction) {
                database.internalTransactionExecutor
            } else {
                database.internalQueryExecutor
            }
            queryExecutor.execute(tracker.t)
        }
    }

}
