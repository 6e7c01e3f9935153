/*
 * Base class for typed key-to-value lookups. EmptyContext answers null for every key and is shared
 * through its EMPTY instance.
 */
package talnolor

abstract class ContextHolder3 {
    val elements: MutableMap<ContextKey<*>, Any?> = LinkedHashMap()

    abstract operator fun <T> get(key: ContextKey<T>): T?

    interface ContextKey<T>

    class EmptyContext : ContextHolder3() {
        override fun <T> get(key: ContextKey<T>): T? = null

        companion object {
            val EMPTY = EmptyContext()
        }
    }
}
