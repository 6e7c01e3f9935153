/*
 * Defines a coroutine context element that uses its own companion object as key and can run a
 * callback with a frame time.
 */
package talnolor

import kotlin.coroutines.CoroutineContext

interface CoroutineContextElement : CoroutineContext.Element {

    companion object Key : CoroutineContext.Key<CoroutineContextElement> {
        val defaultValue = 0
    }

    override val key: CoroutineContext.Key<*> get() = Key
    override fun <R> fold(initial: R, operation: (R, CoroutineContext.Element) -> R) = operation(initial, this)

    suspend fun <R> withFrameTime(onCall: (t: Long) -> R): R
}
