package talnolor

import kotlin.coroutines.CoroutineContext

/**
 * As a data class, keys wrapping the same ThreadLocal are equal and look up the same context
 * element.
 */
internal data class ThreadLocalKey(private val threadLocal: ThreadLocal<*>) : CoroutineContext.Key<o47<*>>
