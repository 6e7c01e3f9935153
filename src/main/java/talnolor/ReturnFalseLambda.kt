/*
 * A shared no-argument function object whose invoke always returns false.
 */
package talnolor

internal object ReturnFalseLambda : Function0<Boolean> {
    override fun invoke(): Boolean = false
}
