/*
 * Context key for ThreadLocalElement. As a data class, keys that wrap equal ThreadLocal objects
 * are equal.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package talnolor

import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.internal.ThreadLocalElement

internal data class ThreadLocalKey(private val threadLocal: ThreadLocal<*>) : CoroutineContext.Key<ThreadLocalElement<*>>
