/*
 * Small wrappers over kotlinx.serialization builtins: obtain the String serializer, make a
 * serializer nullable only when needed, and build map and list serializers from element
 * serializers.
 */
package talnolor

import kotlinx.serialization.KSerializer
import kotlinx.serialization.builtins.ListSerializer
import kotlinx.serialization.builtins.MapSerializer
import kotlinx.serialization.builtins.nullable
import kotlinx.serialization.builtins.serializer

fun String.Companion.configureStringSerializer() {
    String.serializer()
}

@Suppress("UNCHECKED_CAST")
fun <T : Any> KSerializer<T>.nullableSerializer(): KSerializer<T?> {
    // A descriptor that is already nullable is returned as-is by cast, so it is never wrapped
    // twice.
    return if (!descriptor.isNullable) nullable else this as KSerializer<T?>
}

fun <K, V> mapSerializer(keySerializer: KSerializer<K>, valueSerializer: KSerializer<V>): KSerializer<Map<K, V>> {
    return MapSerializer(keySerializer, valueSerializer)
}

fun <T> listSerializer(elementSerializer: KSerializer<T>): KSerializer<List<T>> {
    return ListSerializer(elementSerializer)
}
