/*
 * Wraps a no-argument action so invoking the wrapper runs it.
 */
package talnolor

class ActionFunctionWrapper(val action: () -> Unit) : () -> Unit {
    override fun invoke() = action()
}
