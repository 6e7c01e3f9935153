/*
 * Serializes a Map.Entry as a map-kind structure with two elements, key first and value second, by
 * plugging key extraction, value extraction and entry creation into KeyValueSerializer. Decoding
 * rebuilds each entry as the nested MapEntry data class.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package talnolor

import kotlinx.serialization.internal.KeyValueSerializer
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.descriptors.StructureKind

/**
 * Serializer for [Map.Entry] values.
 */
internal class MapEntrySerializer<K, V>(
    keySerializer: KSerializer<K>,
    valueSerializer: KSerializer<V>
) :
    KeyValueSerializer<K, V, Map.Entry<K, V>>(keySerializer, valueSerializer) {

    /**
     * An entry is encoded with the map kind, as two elements, key then value.
     */
    override val descriptor: SerialDescriptor = buildSerialDescriptor("kotlin.collections.Map.Entry", StructureKind.MAP) {
        element("key", keySerializer.descriptor)
        element("value", valueSerializer.descriptor)
    }

    override fun Map.Entry<K, V>.extractKey() = key

    override fun Map.Entry<K, V>.extractValue() = value

    /**
     * Decoded entries are read-only pairs that compare by key and value through data class
     * equality.
     */
    override fun createEntry(key: K, value: V) = MapEntry(key, value)

    internal data class MapEntry<K, V>(override val key: K, override val value: V) : Map.Entry<K, V>
}
