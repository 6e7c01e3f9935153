package de.talnolor.utils.concurrency

import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.async
import kotlinx.coroutines.cancelAndJoin
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.yield
import java.util.concurrent.atomic.AtomicReference

/**
 * Runs one block at a time: either a new block replaces the running one, or callers join the
 * running one and share its result.
 */
class ControlledRunner<T> {
    private val active = AtomicReference<Deferred<T>?>(null)

    suspend fun cancelPreviousThenRun(block: suspend () -> T): T {
        active.get()?.cancelAndJoin()
        return coroutineScope {
            val next = async(start = CoroutineStart.LAZY) { block() }
            next.invokeOnCompletion { active.compareAndSet(next, null) }
            // Another caller may have started in between; it is cancelled as well.
            while (!active.compareAndSet(null, next)) {
                active.get()?.cancelAndJoin()
                yield()
            }
            next.await()
        }
    }

    suspend fun joinPreviousOrRun(block: suspend () -> T): T {
        active.get()?.let { return it.await() }
        return coroutineScope {
            val next = async(start = CoroutineStart.LAZY) { block() }
            next.invokeOnCompletion { active.compareAndSet(next, null) }
            while (!active.compareAndSet(null, next)) {
                val running = active.get()
                if (running != null) {
                    next.cancel()
                    return@coroutineScope running.await()
                }
                yield()
            }
            next.await()
        }
    }
}
