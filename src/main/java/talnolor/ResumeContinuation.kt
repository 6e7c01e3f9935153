/*
 * Passes one result between a producer calling resumeWith and a coroutine calling await, whichever
 * arrives first. The state field is null when empty, holds the waiting continuation while await is
 * suspended, or holds the stored value or Throwable when the result came first. It changes only by
 * compare-and-set. A CancellationHandler on the waiter's Job2 resumes the waiter with the
 * cancellation cause, and cancel sends an exception down the same path.
 */
package talnolor

import java.util.concurrent.atomic.AtomicReferenceFieldUpdater
import kotlin.coroutines.Continuation
import kotlin.coroutines.CoroutineContext
import kotlin.coroutines.EmptyCoroutineContext
import kotlin.coroutines.intrinsics.COROUTINE_SUSPENDED
import kotlin.coroutines.resumeWithException
import kotlinx.coroutines.DisposableHandle

class ResumeContinuation<T : Any> : Continuation<T> {
    @Volatile
    private var state: Any? = null

    /**
     * Current CancellationHandler for the waiter's job, or null. It is swapped only through
     * cancellationUpdater, so concurrent awaits and cancellations agree on one handler.
     */
    @Volatile
    private var jobCancellationHandler: Any? = null

    /**
     * The exception reaches a waiting continuation, or is stored for the next await. The handler
     * is then detached and its registration disposed.
     */
    fun cancel(cause: Throwable) {
        resumeWithException(cause)
        val exch = cancellationUpdater.getAndSet(this, null) as CancellationHandler?
        exch?.dispose()
    }

    inner class CancellationHandler(
        @JvmField
        val job: Job2
    ) : (Throwable?) -> Unit {
        @JvmField
        var handle: DisposableHandle? = null

        init {
            // The handle is kept only if the job was still active after registering, so dispose
            // does nothing otherwise.
            val handle = job.invokeOnCompletion(onCancelling = true, handler = this)
            if (job.isActive) {
                this.handle = handle
            }
        }

        fun dispose() {
            val d = handle
            if (d != null) {
                handle = null
                d.dispose()
            }
        }

        override fun invoke(x: Throwable?) {
            // Clears the field only if it still points here, so a newer handler for another job is
            // not removed. A null cause resumes nothing.
            cancellationUpdater.compareAndSet(this@ResumeContinuation, this, null)
            dispose()
            if (x != null) resumeCancelled(this@ResumeContinuation, job, x)
        }
    }

    /**
     * The waiting continuation's context while one is suspended, otherwise empty.
     */
    override val context: CoroutineContext
        get() = (state as? Continuation<*>)?.context ?: EmptyCoroutineContext

    fun await(actual: Continuation<T>): Any {
        while (true) {
            val s = state
            if (s == null) {
                // Lost a race with resumeWith, so the state is read again.
                if (!stateUpdater.compareAndSet(this, null, actual)) continue

                // Install cancellation handler
                val ej = actual.context[Job2]
                val current = jobCancellationHandler as CancellationHandler?
                if (current?.job != ej) {
                    if (ej != null) {
                        // Install new cancellation handler
                        val newHandler = CancellationHandler(ej)
                        while (true) {
                            val oldHandler = jobCancellationHandler
                            val old = oldHandler as CancellationHandler?
                            if (old != null && old.job == ej) break // Already set
                            if (!cancellationUpdater.compareAndSet(this, oldHandler, newHandler)) continue
                            // We have a different cancellation handler that needs to be disposed
                            old?.dispose()

                            return COROUTINE_SUSPENDED
                        }

                        // Reached only after finding a handler for the same job already installed
                        // by another await, so the one just registered is undone.
                        newHandler.dispose() // Already installed -> undo our installation
                    } else {
                        // The waiter has no job, so any handler left from an earlier waiter is
                        // removed.
                        val handler = cancellationUpdater.getAndSet(this, null) as CancellationHandler?
                        handler?.dispose()
                    }
                }
                return COROUTINE_SUSPENDED
            }
            // Taking the stored result resets state to null, so the next await suspends again.
            if (stateUpdater.compareAndSet(this, s, null)) {
                if (s is Throwable) {
                    throw s
                }
                return s
            }
        }
    }

    override fun resumeWith(result: Result<T>) {
        while (true) {
            state.let { state ->
                @Suppress("IMPLICIT_CAST_TO_ANY")
                val update: Any? = when (state) {
                    // When empty, the exception or value is stored for the next await. A waiting
                    // continuation is cleared to null and resumed after the swap. A result already
                    // stored makes this call return without change.
                    null -> result.exceptionOrNull() ?: result.getOrThrow()
                    is Continuation<*> -> null
                    else -> return
                }
                if (stateUpdater.compareAndSet(this, state, update)) {
                    when (state) {
                        is Continuation<*> -> (state as Continuation<T>).resumeWith(result)
                    }
                    return
                }
            }
        }
    }

    companion object {
        /**
         * Both updaters look their fields up by name and need them volatile, so renaming state or
         * jobCancellationHandler fails when the companion initializes.
         */
        @JvmField
        val stateUpdater: AtomicReferenceFieldUpdater<ResumeContinuation<*>, Any?> =
            AtomicReferenceFieldUpdater.newUpdater(
                ResumeContinuation::class.java,
                Any::class.java, "state"
            )

        @JvmField
        val cancellationUpdater: AtomicReferenceFieldUpdater<ResumeContinuation<*>, Any?> =
            AtomicReferenceFieldUpdater.newUpdater(
                ResumeContinuation::class.java,
                Any::class.java, "jobCancellationHandler"
            )

        @JvmStatic
        fun resumeCancelled(ss: ResumeContinuation<*>, job: Job2, x: Throwable) {
            loop@ while (true) {
                val s = ss.state
                when (s) {
                    is Continuation<*> -> {
                        if (s.context[Job2] == job) {
                            if (stateUpdater.compareAndSet(ss, s, null)) {
                                s.resumeWithException(x)
                                return
                            }
                            continue@loop
                        }
                        return
                    }
                    else -> return
                }
            }
        }
    }
}
