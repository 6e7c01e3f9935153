/*
 * Memoizes serializer lookups per Java class and per list of type arguments, so compute runs once
 * for each combination.
 */
package talnolor

import kotlin.reflect.KClass
import kotlin.reflect.KType
import kotlinx.serialization.KSerializer
import java.util.concurrent.ConcurrentHashMap

class CachingSerializerResolver<T>(
    val compute: Function2<KClass<Any>, List<KType>, KSerializer<T>>
) : SerializerResolver<T> {

    val cache = ConcurrentHashMap<Class<*>, TypeCache<T>>()

    override fun resolve(kClass: KClass<Any>, types: ArrayList<KType>): Result<KSerializer<T>?> {
        val javaClass = kClass.java
        val typeCache = cache.getOrPut(javaClass) { TypeCache() }
        val keys = types.map { TypeKey(it) }
        // The runCatching result is what gets cached, so a failure is stored and returned on later
        // calls too rather than retried.
        val result = typeCache.results.getOrPut(keys) {
            runCatching { compute(kClass, types) }
        }
        return result
    }
}
