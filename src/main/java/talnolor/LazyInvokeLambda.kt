/*
 * Reads the holder's current value on each call and invokes it.
 */
package talnolor

internal class LazyInvokeLambda(private val lazyValue: StateHolder2<() -> LazyResult>) : () -> LazyResult {
    override fun invoke(): LazyResult {
        return lazyValue.value()
    }
}
