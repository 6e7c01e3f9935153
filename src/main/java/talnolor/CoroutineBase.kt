/*
 * Runs a suspend block as a coroutine that is also its own job. On construction it attaches to the
 * parent's Job and puts itself into its own context. start launches the block in one of several
 * modes, and each result comes back through resumeWith. resumeWith turns the result into a
 * completion state for tryMakeCompleting. When the job completes, onCompletion routes the final
 * state to onCancelled or onCompleted, which subclasses override.
 */
package talnolor

import kotlin.coroutines.Continuation
import kotlin.coroutines.CoroutineContext
import kotlin.coroutines.intrinsics.COROUTINE_SUSPENDED
import kotlin.coroutines.intrinsics.createCoroutineUnintercepted
import kotlin.coroutines.intrinsics.intercepted
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job

abstract class CoroutineBase<in T>(
    parentContext: CoroutineContext, initParentJob: Boolean
) : RefreshJob(initParentJob), Continuation<T>, CoroutineScope {

    init {
        // This runs before the context property below is initialized, because init blocks and
        // property initializers run in source order. The parent Job is therefore read straight
        // from parentContext, and it is null when that context holds no Job.
        attachParentJob(parentContext[Job])
    }

    /**
     * Because this is added on the right, its element replaces any parent-context element with the
     * same key.
     */
    final override val context: CoroutineContext = parentContext + this

    final override val coroutineContext: CoroutineContext
        get() = context

    override val isActive: Boolean
        get() = super.isActive

    /**
     * Exceptions thrown from completion handlers are reported against this coroutine's own
     * context, not the parent's.
     */
    final override fun handleCompletionException(exception: HandlerException) {
        reportCoroutineException(context, exception)
    }

    override fun debugName(): String = super.debugName()

    /**
     * The name comes from the runtime class, so a subclass named Foo gives "Foo was cancelled".
     */
    final override fun cancellationMessage(): String = javaClass.simpleName + " was cancelled"

    open fun onCancelled(cause: Throwable, handled: Boolean) {}

    open fun onCompleted(value: T) {}

    // start: 1 = dispatched and cancellable, 2 = lazy (nothing happens here),
    // 3 = dispatched, 4 = run directly in the calling thread
    fun start(start: Int, receiver: CoroutineBase<*>, block: suspend CoroutineBase<*>.() -> T) {
        if (start == 0) {
            throw NullPointerException()
        }
        when (start - 1) {
            0 -> {
                try {
                    // If creating or dispatching the coroutine throws, the coroutine is completed
                    // with that failure, and the exception is still rethrown to the caller.
                    resumeCancellably(block.createCoroutineUnintercepted(receiver, this).intercepted(), Unit, null)
                } catch (e: Throwable) {
                    resumeWith(Result.failure(e))
                    throw e
                }
            }
            1 -> {}
            2 -> block.createCoroutineUnintercepted(receiver, this).intercepted().resumeWith(Result.success(Unit))
            3 -> {
                val value = try {
                    // The thread context is entered before the block runs and restored in finally,
                    // even when the block throws.
                    val oldValue = enterThreadContext(context, null)
                    try {
                        @Suppress("UNCHECKED_CAST")
                        (block as Function2<CoroutineBase<*>, Continuation<T>, Any?>).invoke(receiver, this)
                    } finally {
                        leaveThreadContext(context, oldValue)
                    }
                } catch (e: Throwable) {
                    // Unlike mode 1, a failure here only completes the coroutine and is not
                    // rethrown.
                    resumeWith(Result.failure(e))
                    return
                }
                // COROUTINE_SUSPENDED means the block will later resume this continuation itself.
                // Any other value means it finished synchronously, so it completes the coroutine
                // now.
                if (value !== COROUTINE_SUSPENDED) {
                    @Suppress("UNCHECKED_CAST")
                    resumeWith(Result.success(value as T))
                }
            }
            else -> throw NoWhenBranchMatchedException()
        }
    }

    final override fun onCompletion(state: Any?) {
        // Failures keep the handled flag they were stored with. Any other state is taken as the
        // plain result value.
        if (state is FailedCompletion) {
            onCancelled(state.cause, state.handled)
        } else {
            @Suppress("UNCHECKED_CAST")
            onCompleted(state as T)
        }
    }

    final override fun resumeWith(result: Result<T>) {
        val exception = result.exceptionOrNull()
        // A failure is wrapped with handled = false. A success passes its value as is, which may
        // be null.
        val state = tryMakeCompleting(if (exception != null) FailedCompletion(exception, false) else result.getOrNull())
        // While children are still running, completion finishes later, so afterResume is skipped
        // for now.
        if (state === JobStates.COMPLETING_WAITING_CHILDREN) {
            return
        }
        afterResume(state)
    }
}
