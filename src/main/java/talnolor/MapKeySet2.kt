/*
 * Exposes the keys of a MapBuilder as a set that reads, iterates and removes through the backing
 * builder, so changes show on both sides.
 */
package talnolor

/**
 * Key set view of a [MapBuilder].
 */
internal class MapKeySet2<E>(private val backing: MapBuilder<E, *>) : SizedAbstractSet<E>() {
    /**
     * A key cannot be added without a value, so both add methods throw
     * UnsupportedOperationException.
     */
    override fun add(element: E): Boolean {
        throw UnsupportedOperationException()
    }

    override fun addAll(elements: Collection<E>): Boolean {
        throw UnsupportedOperationException()
    }

    override val size: Int get() = backing.size

    override fun clear() { backing.clear() }

    override fun contains(element: E): Boolean = backing.containsKey(element)

    override fun isEmpty(): Boolean = backing.isEmpty()

    override fun iterator(): MutableIterator<E> = MapBuilder.KeysIterator(backing)

    /**
     * Checks mutability first, then removes the key by its index. A negative index from findKey
     * means the key is absent, and the method returns false without touching the map.
     */
    override fun remove(element: E): Boolean {
        backing.checkIsMutable()
        val index = backing.findKey(element)
        if (index < 0) return false
        backing.removeKeyAt(index)
        return true
    }

    override fun removeAll(elements: Collection<E>): Boolean {
        backing.checkIsMutable()
        return super.removeAll(elements)
    }

    override fun retainAll(elements: Collection<E>): Boolean {
        backing.checkIsMutable()
        return super.retainAll(elements)
    }

}
