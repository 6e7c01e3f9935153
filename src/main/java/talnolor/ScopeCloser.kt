/*
 * A coroutine scope usable as a Closeable; closing it cancels the Job in its context, if it has
 * one.
 */
package talnolor

import java.io.Closeable
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.cancel

class ScopeCloser(override val coroutineContext: CoroutineContext) : Closeable, CoroutineScope {
    override fun close() = coroutineContext.cancel(null)
}
