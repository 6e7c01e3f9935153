/*
 * CancellationException tied to a specific Job, compared by message, job and cause, and built
 * without a stack trace.
 */
package talnolor

import java.util.concurrent.CancellationException
import kotlinx.coroutines.CopyableThrowable
import kotlinx.coroutines.Job

/**
 * Cancellation exception that carries the job it belongs to.
 */
class JobCancellationException(
    message: String,
    cause: Throwable?,
    /**
     * The job that was cancelled.
     */
    @JvmField @Transient val job: Job
) : CancellationException(message), CopyableThrowable<JobCancellationException> {
    init {
        if (cause != null) initCause(cause)
    }

    /**
     * Returning null tells kotlinx.coroutines not to copy this exception when recovering stack
     * traces, so the original instance is passed on.
     */
    public override fun createCopy(): JobCancellationException? = null

    override fun equals(other: Any?): Boolean =
        other === this ||
            other is JobCancellationException && other.message == message && other.job == job && other.cause == cause

    override fun hashCode(): Int =
        (((message!!.hashCode() * 31) + job.hashCode()) * 31) + (cause?.hashCode() ?: 0)

    /**
     * The stack is never walked: the trace is set empty, which avoids that cost each time one is
     * constructed.
     */
    override fun fillInStackTrace(): Throwable {
        stackTrace = emptyArray()
        return this
    }

    override fun toString(): String = "${super.toString()}; job=$job"
}
