/*
 * Serializes maps as HashMaps by supplying key and value serializers to the library's internal
 * collection serializer. That serializer fills a fresh builder while decoding and walks entries
 * while encoding. The file-level suppression gives access to those internal classes.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package talnolor

import kotlinx.serialization.KSerializer
import kotlinx.serialization.internal.CollectionSerializer

internal class CollectionMapSerializer<K, V>(kSerializer: KSerializer<K>, vSerializer: KSerializer<V>) : CollectionSerializer<K, V, HashMap<K, V>>(kSerializer, vSerializer) {
    override val descriptor = MapClassDescriptor(kSerializer.descriptor, vSerializer.descriptor)

    override fun newBuilder(): HashMap<K, V> = hashMapOf()

    /**
     * The builder is already a map, so it is returned as the result without a copy.
     */
    override fun HashMap<K, V>.toMap(): Map<K, V> = this

    // every entry is written as a key element followed by a value element
    override fun flattenedSize(o: HashMap<K, V>): Int = 2 * o.size

    override fun entryIterator(o: Map<K, V>): Iterator<Map.Entry<K, V>> = o.entries.iterator()

    override fun mapSize(o: Map<K, V>): Int = o.size

    /**
     * Copies the given map, so entries decoded later go into the new HashMap instead of the
     * caller's map.
     */
    override fun copyBuilder(o: Map<K, V>): HashMap<K, V> = HashMap(o)
}
