/*
 * Wraps a ClearableImpl as a no-argument function whose invocation clears it.
 */
package talnolor

internal class ClearAction(private val target: ClearableImpl) : Function0<Unit> {
    override fun invoke() {
        target.clear()
    }
}
