@file:OptIn(InternalCoroutinesApi::class)
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package talnolor

import kotlin.coroutines.ContinuationInterceptor
import kotlin.coroutines.CoroutineContext
import kotlin.time.Duration
import kotlinx.coroutines.DefaultDelay
import kotlinx.coroutines.Delay
import kotlinx.coroutines.InternalCoroutinesApi
import kotlinx.coroutines.suspendCancellableCoroutine

/**
 * Zero or negative times return without suspending; cancellation ends any pending wait.
 */
suspend fun delay(timeMillis: Long) {
    if (timeMillis <= 0) return
    return suspendCancellableCoroutine<Unit> { cont ->
        // Long.MAX_VALUE means waiting forever, so nothing is scheduled
        if (timeMillis < Long.MAX_VALUE) {
            delayOf(cont.context).scheduleResumeAfterDelay(timeMillis, cont)
        }
    }
}

/**
 * Delay coroutine's execution for the given [duration] without blocking a thread.
 *
 * If [duration] is less than or equal to zero, it does not suspend at all.
 * See [delay] for a Long-specific variant.
 */
suspend fun delayDuration(duration: Duration) {
    val delayMillis = if (duration > Duration.ZERO) {
        // Rounds positive durations under one millisecond up to 1 ms so they still suspend.
        duration.inWholeMilliseconds.coerceAtLeast(1L)
    } else 0L
    delay(delayMillis)
}

/**
 * Uses the dispatcher's own Delay when it provides one, otherwise the shared default.
 */
fun delayOf(context: CoroutineContext): Delay =
    context[ContinuationInterceptor] as? Delay ?: DefaultDelay

/**
 * Suspends until the coroutine is cancelled; it never returns normally.
 */
suspend fun suspendUntilResumed(): Nothing = suspendCancellableCoroutine { }
