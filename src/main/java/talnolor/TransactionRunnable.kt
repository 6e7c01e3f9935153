/*
 * Runs block through l66.g in a context built from the dispatcher element found under fh0.a.i,
 * extended with an androidx.room.j element and an o47 element. The o47 element is keyed by that
 * element's identity hash code and database.j. The outcome is passed to result through resumeWith.
 */
package talnolor

internal class TransactionRunnable(
    private val context : si0,
    private val result: os<Any>,
    private val database: i06,
    private val block: vo1<dj0, ch0<Any>, Any>
) : Runnable {
    override fun run() {
        val continuation = result
        try {
            val outerContext = context
            l66.d(outerContext.h(fh0.a.i)) { scope: dj0 ->
                val element = scope.c().l0(fh0.a.i)!!
                val dispatcher = element as fh0
                val transactionElement = androidx.room.j(dispatcher)
                val transactionIds = database.j
                val transactionId = System.identityHashCode(transactionElement)
                val threadLocalElement = o47(transactionId, transactionIds)
                val transactionContext = dispatcher.P(transactionElement).P(threadLocalElement)
                continuation.resumeWith(l66.g(transactionContext, block))
            }
        } catch (e: Throwable) {
            // Any throwable that propagates out of l66.d is handed to result.f instead of escaping
            // run.
            continuation.f(e)
        }
    }
}
