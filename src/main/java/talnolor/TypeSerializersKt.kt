/*
 * Resolves a KSerializer for a KType. It first looks in caches chosen by nullability and by
 * whether the type has arguments. It then falls back to a contextual lookup for plain classes. For
 * generic types it builds a parametrized serializer from the argument serializers, with a
 * contextual fallback. Nullable types get a nullable wrapper, and null means no serializer was
 * found.
 */
package talnolor

import kotlin.reflect.KType

import kotlinx.serialization.KSerializer

public fun KSerializerOrMethod.createSerializer(
    type: KType,
    generateOutsideOfCompilerPlugin: Boolean
): KSerializer<Any?>? {
    val rootClass = KTypeExtensions.kclass(type)
    val isNullable = type.isMarkedNullable
    val args: List<KType> = type.arguments.map {
        // A star projection has no type, so the type is rejected with an exception.
        it.type ?: throw IllegalArgumentException("Star projections in type arguments are not allowed, but had $type")
    }
    val cachedSerializer = if (args.isEmpty()) {
        if (!isNullable) {
            serializerCache[rootClass]
        } else {
            nullableSerializerCache[rootClass]
        }
    } else {
        if (!isNullable) {
            typeCache.get(rootClass, args).getOrNull()
        } else {
            nullableTypeCache.get(rootClass, args).getOrNull()
        }
    }
    if (cachedSerializer != null) {
        return cachedSerializer
    }
    val serializer: KSerializer<Any>? =
        if (args.isEmpty()) {
            this.getContextual(rootClass, emptyList())
        } else {
            // If any argument lacks a serializer, the whole lookup returns null.
            val serializers = PlatformSerializers.serializersForTypes(
                this,
                args,
                generateOutsideOfCompilerPlugin
            ) ?: return null
            // The lambda supplies the classifier of the first type argument.
            PlatformSerializers.parametrizedSerializer(rootClass, serializers) { args[0].classifier }
                ?: this.getContextual(rootClass, serializers)
        }
    if (serializer == null) {
        return null
    }
    return if (isNullable) NullableSerializers.nullable(serializer) else serializer as KSerializer<Any?>
}
