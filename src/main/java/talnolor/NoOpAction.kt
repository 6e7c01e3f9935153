/*
 * Shared Unit function object whose invoke does nothing, usable as a default callback.
 */
package talnolor

object NoOpAction : () -> Unit {
    override fun invoke() {}
}
