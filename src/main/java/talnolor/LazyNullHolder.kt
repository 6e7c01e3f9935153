/*
 * Holds a CompositionLocalFactory product whose provider always returns null.
 */
package talnolor

object LazyNullHolder {
    object NullProvider : () -> Any? {
        override fun invoke(): Any? {
            return null
        }
    }

    val lazyNull = CompositionLocalFactory.create(NullProvider)
}
