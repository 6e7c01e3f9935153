/*
 * Entry handed out by a map's entry iterator, whose setValue writes through to the map. Key and
 * value are taken from the iterator's current entry, and a write is refused once the map has
 * changed outside this iterator.
 */
package talnolor

import java.util.ConcurrentModificationException

class ModifiableMapEntry(dm: MapEntriesIterator<Any, Any>) : MutableMap.MutableEntry<Any, Any> {
    val owner = dm
    override val key = dm.current!!.key
    var currentValue = dm.current!!.value

    override val value: Any
        get() = currentValue

    override fun setValue(newValue: Any): Any {
        // Fail if the map was modified since the iterator was created
        if (owner.map.readRecord().modificationCount != owner.expectedModification)
            throw ConcurrentModificationException()
        val oldValue = currentValue
        owner.map.put(key, newValue)
        currentValue = newValue
        return oldValue
    }
}
