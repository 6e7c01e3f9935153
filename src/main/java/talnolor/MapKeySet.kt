/*
 * A read-only view of a HashTrieMap's keys: size and membership go to the map, and iteration walks
 * its root node.
 */
package talnolor

class MapKeySet<K, V>(
    val map: HashTrieMap<K, V>
) : AbstractSet<K>(), ReadOnlySet<K> {

    override val size: Int
        get() = map.size

    override operator fun contains(element: K): Boolean = map.containsKey(element)

    override fun iterator(): Iterator<K> = MapKeyIterator(map.node)

}
