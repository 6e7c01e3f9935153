/*
 * A mutable set backed by a MapBuilder's keys. Membership, size, clearing, iteration and removal
 * all delegate to the map, and add reports success when put returns a non-negative index. The
 * remove, addAll, removeAll and retainAll methods call checkIsMutable first, so a rejecting
 * backing map stops them before any element changes. EMPTY wraps MapBuilder.EMPTY.
 */
package talnolor

import java.io.Serializable

class SetBuilder<E>(
    private val backing: MapBuilder<E, *>
) : SizedAbstractSet<E>(), Serializable {

    constructor() : this(MapBuilder())

    override fun add(element: E): Boolean = backing.put(element) >= 0

    override fun addAll(elements: Collection<E>): Boolean {
        backing.checkIsMutable()
        return super.addAll(elements)
    }

    public override fun computeSize(): Int = backing.size

    override fun clear() = backing.clear()

    override fun contains(element: E): Boolean = backing.containsKey(element)

    override fun isEmpty(): Boolean = backing.isEmpty()

    override fun iterator(): MutableIterator<E> = backing.keysIterator()

    override fun remove(element: E): Boolean {
        backing.checkIsMutable()
        // An absent element gives a negative index, so remove returns false without touching the
        // map.
        val index = backing.findKey(element)
        if (index >= 0) {
            backing.removeKeyAt(index)
        }
        return index >= 0
    }

    override fun removeAll(elements: Collection<E>): Boolean {
        backing.checkIsMutable()
        return super.removeAll(elements)
    }

    override fun retainAll(elements: Collection<E>): Boolean {
        backing.checkIsMutable()
        return super.retainAll(elements)
    }

    companion object {
        @JvmField
        val EMPTY = SetBuilder<Any?>(MapBuilder.EMPTY)
    }
}
