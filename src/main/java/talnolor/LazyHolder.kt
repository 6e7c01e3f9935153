/*
 * Holds one static lazy value from LazyFactory.create, whose initializer returns null.
 */
package talnolor

object LazyHolder {
    @JvmField
    val lazyValue = LazyFactory.create { null as HolderValue? }
}
