/*
 * Merges three versions of a map: each key found in any version gets its three values merged by
 * the value merger, a side without the key passing null. Maps are equal when their key sets match
 * and each value pair is equal.
 */
package de.talnolor.utils.merger

/**
 * Merges maps key by key with [valueMerger]; a key whose merged value is null is left out.
 */
class MapMerger<K, V>(private val valueMerger: Merger<V>) : Merger<Map<K, V>> {
    override fun areContentsEqual(first: Map<K, V>?, second: Map<K, V>?): Boolean {
        val a = first.orEmpty()
        val b = second.orEmpty()
        // Null maps count as empty, so null equals an empty map.
        return a.keys == b.keys && a.all { (key, value) -> valueMerger.areContentsEqual(value, b[key]) }
    }

    override fun merge(
        base: Map<K, V>?,
        local: Map<K, V>?,
        remote: Map<K, V>?,
        firstSync: Boolean,
        strategy: ConflictResolutionStrategy
    ): Map<K, V> {
        val keys = LinkedHashSet<K>().apply {
            base?.let { addAll(it.keys) }
            local?.let { addAll(it.keys) }
            remote?.let { addAll(it.keys) }
        }
        // Example: base {a=1}, local {}, remote {a=1}. With plain equality SimpleMerger gets (1,
        // null, 1), returns local's null, and a is dropped.
        val merged = HashMap<K, V>()
        for (key in keys) {
            valueMerger.merge(base?.get(key), local?.get(key), remote?.get(key), firstSync, strategy)
                ?.let { merged[key] = it }
        }
        return merged
    }
}
