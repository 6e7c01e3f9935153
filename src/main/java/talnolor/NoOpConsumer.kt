/*
 * A function that accepts any value, null included, and ignores it.
 */
package talnolor

object NoOpConsumer : (Any?) -> Unit {
    override fun invoke(value: Any?) {}
}
