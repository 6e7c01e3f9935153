package talnolor

import androidx.lifecycle.Observer
import kotlin.jvm.internal.FunctionAdapter

/**
 * Wraps a plain function as an Observer; equality is decided by the wrapped function only.
 */
class ChangeObserver<T>(private val function: Function1<T,Unit?>) : Observer<T>, FunctionAdapter {

    override fun equals(other: Any?): Boolean {
        // Two observers wrapping the same function are equal, so removing one by a fresh wrapper
        // still matches.
        return other is Observer<*> && other is FunctionAdapter && function == other.functionDelegate
    }

    override val functionDelegate: Function<*>
        get() = function

    /**
     * Kept consistent with equals by hashing only the wrapped function.
     */
    override fun hashCode(): Int {
        return function.hashCode()
    }

    override fun onChanged(value: T) {
        function.invoke(value)
    }
}
