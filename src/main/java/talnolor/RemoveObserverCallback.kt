/*
 * Completion handler that removes one continuation from the owner's pending list under the owner's
 * lock, whatever the cause.
 */
package talnolor

import kotlinx.coroutines.CancellableContinuation

class RemoveObserverCallback(
    private val owner: SerializedCoroutineQueue,
    private val continuation: CancellableContinuation<Unit>
) : (Throwable?) -> Unit {
    override fun invoke(cause: Throwable?) {
        synchronized(owner.lock) {
            owner.pendingContinuations.remove(continuation)
        }
    }
}
