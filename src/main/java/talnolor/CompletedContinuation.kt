/*
 * Immutable record of a completed continuation: its result plus optional cancel handler,
 * cancellation callback, idempotent-resume token and cancellation cause.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package talnolor

import kotlinx.coroutines.CancelHandler

internal data class CompletedContinuation(
    val result: Any?,
    @JvmField val cancelHandler: CancelHandler? = null,
    @JvmField val onCancellation: ((cause: Throwable) -> Unit)? = null,
    @JvmField val idempotentResume: Any? = null,
    @JvmField val cancelCause: Throwable? = null
)
