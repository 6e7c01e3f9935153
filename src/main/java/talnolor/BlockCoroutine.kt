@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package talnolor

import kotlin.coroutines.Continuation
import kotlin.coroutines.EmptyCoroutineContext

/**
 * Holds the state of one step of a block-driven coroutine: the continuation to resume, the value
 * passed in, and the last result.
 */
class BlockCoroutine<T, R>(
    private val block: Function3<CoroutineBase<*, *>, Any?, Continuation<Any?>, Any?>,
    value: Unit
) : CoroutineBase<T, R>(), Continuation<R> {

    // This is the continuation of the current call
    @Suppress("UNCHECKED_CAST")
    private var continuation: Continuation<Any?>? = this as Continuation<Any?>

    // This is the value passed to the current call
    private var value: Any? = value

    // This is the result this coroutine was last resumed with
    private var result: Result<Any?> = UNDEFINED_RESULT

    /**
     * Carries no context elements, so nothing such as a dispatcher applies.
     */
    override val context: CoroutineContext
        get() = EmptyCoroutineContext

    override fun resumeWith(result: Result<R>) {
        // Clearing the continuation marks this step as finished once a result arrives.
        continuation = null
        @Suppress("UNCHECKED_CAST")
        this.result = result as Result<Any?>
    }

    override fun startWith(value: Unit, frame: SuspendFrame) {
        @Suppress("UNCHECKED_CAST")
        continuation = frame as Continuation<Any?>
        this.value = value
    }
}
