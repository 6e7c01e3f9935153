/*
 * Returns DefaultValues.value, read anew on each call.
 */
package talnolor

internal object DefaultValueProvider : () -> Any? {
    override fun invoke(): Any? = DefaultValues.value
}
