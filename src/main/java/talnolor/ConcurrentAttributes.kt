/*
 * Caches one computed value per key in a concurrent map, and g returns that same map rather than a
 * copy.
 */
package talnolor

import java.util.concurrent.ConcurrentHashMap

class ConcurrentAttributes : ug() {
    val attributes = ConcurrentHashMap<sg<*>, Any>()

    override fun <T : Any> b(key: sg<T>, block: () -> T): T {
        @Suppress("UNCHECKED_CAST")
        val cached = attributes[key] as T?
        if (cached != null) {
            return cached
        }

        val computed = block()
        // Two racing callers may both run block, but putIfAbsent keeps only the first value
        // stored, and both callers return that value.
        return attributes.putIfAbsent(key, computed) as T? ?: computed
    }

    override fun g(): Map<sg<*>, Any> = attributes
}
