/*
 * Iterator over a buffer of alternating keys and values: each next call moves two slots ahead and
 * returns that pair.
 */
package talnolor

class MapEntryIterator<K, V>(
    private val parentIterator: EntriesIterator<K, V>
) : ReadOnlyArrayIterator() {
    override fun next(): MapEntry<K, V> {
        // Advancing first lets the pair be read at index - 2 and index - 1.
        index += 2
        val key = this.buffer[index - 2] as K
        val value = this.buffer[index - 1] as V
        return MapEntry(parentIterator, key, value)
    }
}
