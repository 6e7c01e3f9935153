/*
 * Shared lazy value whose provider always yields null, created once with this object.
 */
package talnolor

object EmptyLazyHolder {
    val nullLazy: LazyValue<Any?> = lazyValueOf(NullProvider)

    private object NullProvider : () -> Any? {
        override fun invoke(): Any? = null
    }
}
