/*
 * Memoizes serializers in two levels, first by Java class, then by the type-argument list wrapped
 * as TypeKey; computeFunction's exceptions are kept as failed Results, cached like successes.
 */
package talnolor

import kotlinx.serialization.KSerializer
import kotlin.reflect.KClass
import kotlin.reflect.KType

class TypeSerializerCache<T : Any>(
    private val computeFunction: (KClass<Any>, List<KType>) -> KSerializer<T>
) : SerializerResolver<T> {
    private val cache = ValueCache<SerializerCacheEntry<T>>()

    override fun resolve(type: KClass<Any>, types: List<KType>): Result<KSerializer<T>> {
        return cache[type.java].getOrSet {
            SerializerCacheEntry()
        }.cache.getOrPut(types.map { TypeKey(it) }) { runCatching { computeFunction(type, types) } }
    }
}
