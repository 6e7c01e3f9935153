package talnolor

import androidx.lifecycle.Observer
import kotlin.jvm.internal.FunctionAdapter

/**
 * Wraps a lambda as an Observer. Two adapters built from the same lambda compare equal, so
 * removing an observer with a new wrapper still matches the one that was added.
 */
class LiveDataObserverAdapter(private val function: (Any?) -> Unit) : Observer<Any?>, FunctionAdapter {
    override fun equals(other: Any?): Boolean {
		return other is Observer<*> && other is FunctionAdapter && function == other.functionDelegate
    }

	override val functionDelegate: Function<*>
		get() = function

	/**
	 * Kept in line with equals by hashing the same wrapped function.
	 */
	override fun hashCode(): Int {
        return function.hashCode()
    }

    override fun onChanged(value: Any?) = function(value)
}
