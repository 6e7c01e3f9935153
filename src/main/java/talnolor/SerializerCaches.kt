/*
 * Holds four serializer caches, keyed either by class or by class plus type arguments, each in a
 * non-null and a nullable form. A single setting picks concurrent or synchronized implementations
 * for all four. Every cache resolves a miss through a private lookup object that queries the
 * serializer registry, and the nullable variants wrap the found serializer with .nullable.
 */
package talnolor

import kotlin.reflect.KClass
import kotlin.reflect.KType
import kotlinx.serialization.KSerializer

internal object SerializerCaches {
    /**
     * The setting is read only while this object initializes, so changing it later does not switch
     * these caches to the other implementation.
     */
    val serializerCache: ClassCache<KSerializer<Any?>?> = if (CacheSettings.useConcurrentCaches) {
        ConcurrentCache(SerializerLookup)
    } else {
        SynchronizedCache(SerializerLookup)
    }

    val nullableSerializerCache: ClassCache<KSerializer<Any?>?> =
        if (CacheSettings.useConcurrentCaches) {
            ConcurrentCache(NullableSerializerLookup)
        } else {
            SynchronizedCache(NullableSerializerLookup)
        }

    val typeCache: TypeArgsCache<KSerializer<Any?>?> =
        if (CacheSettings.useConcurrentCaches) {
            ConcurrentTypeArgsCache(NonNullTypeSerializerFactory)
        } else {
            SynchronizedTypeArgsCache(NonNullTypeSerializerFactory)
        }
    val nullableTypeCache: TypeArgsCache<KSerializer<Any?>?> =
        if (CacheSettings.useConcurrentCaches) {
            ConcurrentTypeArgsCache(NullableTypeSerializerFactory)
        } else {
            SynchronizedTypeArgsCache(NullableTypeSerializerFactory)
        }

    private object SerializerLookup : (KClass<*>) -> KSerializer<Any?>? {
        override fun invoke(it: KClass<*>): KSerializer<Any?>? {
            return SerializerRegistry.compiledSerializerImpl(it)
        }
    }

    private object NullableSerializerLookup : (KClass<*>) -> KSerializer<Any?>? {
        override fun invoke(it: KClass<*>): KSerializer<Any?>? {
            // A class without a serializer gives null, which the safe call keeps as null instead
            // of wrapping it.
            return SerializerRegistry.compiledSerializerImpl(it)?.nullable
        }
    }

    private object NonNullTypeSerializerFactory : (KClass<*>, List<KType>) -> KSerializer<Any?>? {
        override fun invoke(clazz: KClass<*>, types: List<KType>): KSerializer<Any?>? {
            // If collectTypeArguments returns null, the !! throws NullPointerException here, so
            // the lookup fails instead of yielding null.
            val argSers = SerializerRegistry.collectTypeArguments(
                TypeArgumentMarker,
                types,
                true
            )!!

            // The provider receives the same type list, so find can resolve the type arguments
            // alongside the collected argument serializers.
            val provider = TypeArgumentsProvider(types)

            return SerializerRegistry.find(clazz, argSers, provider)
        }
    }

    private object NullableTypeSerializerFactory : (KClass<*>, List<KType>) -> KSerializer<Any?>? {
        override fun invoke(clazz: KClass<*>, types: List<KType>): KSerializer<Any?>? {
            val argSers = SerializerRegistry.collectTypeArguments(
                TypeArgumentMarker,
                types,
                true
            )!!

            // This differs from the non-null factory only in this provider type and in the
            // .nullable applied to the result.
            val provider = NullableTypeArgumentsProvider(types)

            // A null from find stays null rather than being wrapped.
            return SerializerRegistry.find(clazz, argSers, provider)?.nullable
        }
    }
}
