/*
 * Returns one serializer per class through a Cache keyed by that class's Java class.
 */
package talnolor

import kotlin.reflect.KClass
import kotlinx.serialization.KSerializer

public class ComputeCache<T : Any>(
    val compute: KClass<*>.() -> KSerializer<T>
) : CacheProvider<T> {

    val cache = Cache<GenericResult<T>>()

    override fun get(key: KClass<Any>): KSerializer<T> {
        val entry = cache.get(key.java)
        // The entry's held result is read first, and compute runs through getOrCompute only when
        // that read gives null.
        val value = entry.value.get() ?: entry.getOrCompute { GenericResult(key.compute()) }
        return value.value
    }
}
