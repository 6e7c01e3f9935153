/*
 * Sends values collected from a flow into a coroutine-backed LiveData. Each emit runs in the
 * caller-supplied context on the main dispatcher.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package talnolor

import android.annotation.SuppressLint
import androidx.lifecycle.CoroutineLiveData
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import kotlin.coroutines.CoroutineContext

class LiveDataScopeImpl<T> internal constructor(
    private val target: CoroutineLiveData<T>,
    context: CoroutineContext
) : FlowCollector<T> {
    /**
     * Main.immediate is added last, so it replaces any dispatcher in the given context, and an
     * emit already on the main thread runs without being redispatched.
     */
    private val coroutineContext: CoroutineContext =
        context + Dispatchers.Main.immediate

    @SuppressLint("NullSafeMutableLiveData")
    override suspend fun emit(value: T) {
        // detach any source first, then publish the value on the main thread
        return withContext(coroutineContext) {
            target.clearSource()
            target.setValue(value)
        }
    }
}
