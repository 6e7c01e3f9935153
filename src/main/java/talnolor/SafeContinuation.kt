/*
 * Wraps a continuation so that a suspending call gets its result exactly once, whether the value
 * arrives before or after the caller decides to suspend. The result field moves from UNDECIDED to
 * either a stored value or COROUTINE_SUSPENDED and then RESUMED. It changes only by
 * compare-and-set through RESULT_UPDATER. resumeWith either stores the value for getOrThrow to
 * return directly, or forwards it to the delegate once suspension has been reported. A second
 * resume throws "Already resumed".
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package talnolor

import java.util.concurrent.atomic.AtomicReferenceFieldUpdater
import kotlin.coroutines.Continuation
import kotlin.coroutines.CoroutineContext
import kotlin.coroutines.intrinsics.CoroutineSingletons
import kotlin.coroutines.intrinsics.CoroutineSingletons.COROUTINE_SUSPENDED
import kotlin.coroutines.intrinsics.CoroutineSingletons.RESUMED
import kotlin.coroutines.intrinsics.CoroutineSingletons.UNDECIDED
import kotlin.coroutines.jvm.internal.CoroutineStackFrame

internal class SafeContinuation<in T>(
    initialResult: CoroutineSingletons?,
    @JvmField val delegate: Continuation<T>
) : Continuation<T>, CoroutineStackFrame {
    @Volatile
    private var result: Any? = initialResult

    override val callerFrame: CoroutineStackFrame?
        get() = delegate as? CoroutineStackFrame

    override val context: CoroutineContext
        get() = delegate.context

    override fun getStackTraceElement(): StackTraceElement? = null

    override fun resumeWith(result: Result<T>) {
        while (true) { // lock-free loop
            val cur = this.result // atomic read
            when {
                // Resumed before getOrThrow ran: the raw value is stored, which is a
                // Result.Failure for errors, so the caller receives it synchronously. If the CAS
                // loses to getOrThrow, the loop retries with the new state.
                cur === UNDECIDED -> if (RESULT_UPDATER.compareAndSet(
                        this,
                        UNDECIDED,
                        result.value
                    )
                ) return
                // The caller already suspended, so this resume claims the single transition to
                // RESUMED and hands the result to the delegate.
                cur === COROUTINE_SUSPENDED -> if (RESULT_UPDATER.compareAndSet(
                        this,
                        COROUTINE_SUSPENDED,
                        RESUMED
                    )
                ) {
                    delegate.resumeWith(result)
                    return
                }
                else -> throw IllegalStateException("Already resumed")
            }
        }
    }

    fun getOrThrow(): Any? {
        var result = this.result // atomic read
        if (result === UNDECIDED) {
            // If this CAS fails, resumeWith won the race, so the value it just stored is read
            // again.
            result = if (RESULT_UPDATER.compareAndSet(
                    this,
                    UNDECIDED,
                    COROUTINE_SUSPENDED
                )
            ) COROUTINE_SUSPENDED else this.result
        }
        return when {
            result === RESUMED -> COROUTINE_SUSPENDED // 已返回此值
            result is Result.Failure -> throw result.exception // 抛出封装的异常
            else -> result // 如果之前没有 undecided，则返回结果
        }
    }

    override fun toString(): String = "SafeContinuation for $delegate"

    companion object {
        @JvmField
        val RESULT_UPDATER: AtomicReferenceFieldUpdater<SafeContinuation<*>, Any?> =
            AtomicReferenceFieldUpdater.newUpdater<SafeContinuation<*>, Any?>(
                SafeContinuation::class.java,
                Any::class.java,
                "result"
            )
    }
}
