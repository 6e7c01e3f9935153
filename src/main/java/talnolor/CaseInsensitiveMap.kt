/*
 * Implements a mutable String-keyed map over a LinkedHashMap whose keys are ValueHolder2 wrappers
 * made by itemOf(), so entries keep insertion order and keys compare by the wrapper's equality.
 * Each read or write converts the key on the way in, while entries and keys are MappedSet views
 * that unwrap back to the string and wrap again for additions.
 */
package talnolor

import java.util.AbstractMap.SimpleEntry

class CaseInsensitiveMap<Value : Any> : MutableMap<String, Value> {
    private val backing = LinkedHashMap<ValueHolder2, Value>()

    /**
     * Each access builds a new view, and every entry is copied into a SimpleEntry, so setValue on
     * one does not reach the backing map.
     */
    override val entries: MutableSet<MutableMap.MutableEntry<String, Value>>
        get() = MappedSet(
            backing.entries,
            { SimpleEntry(it.key.value, it.value) },
            { SimpleEntry(it.key.itemOf(), it.value) }
        )

    override val keys: MutableSet<String>
        get() = MappedSet(backing.keys, { it.value }, { it.itemOf() })

    override val values: MutableCollection<Value>
        get() = backing.values

    override val size: Int
        get() = backing.size

    override fun clear() {
        backing.clear()
    }

    override fun get(key: String): Value? {
        return backing[key.itemOf()]
    }

    override fun containsValue(value: Value): Boolean {
        return backing.containsValue(value)
    }

    override fun containsKey(key: String): Boolean {
        return backing.containsKey(ValueHolder2(key))
    }

    override fun isEmpty(): Boolean {
        return backing.isEmpty()
    }

    override fun remove(key: String): Value? {
        return backing.remove(key.itemOf())
    }

    override fun put(key: String, value: Value): Value? {
        return backing.put(key.itemOf(), value)
    }

    override fun putAll(from: Map<out String, Value>) {
        from.forEach {
            backing[it.key.itemOf()] = it.value
        }
    }

    override fun equals(other: Any?): Boolean {
        return other is CaseInsensitiveMap<*> && other.backing == backing
    }

    override fun hashCode(): Int {
        return backing.hashCode()
    }
}
