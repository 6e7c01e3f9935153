/*
 * Supplies a persistent list's read-only and removal members from indexOf, listIterator(Int),
 * removeAt and builder, which subclasses provide; iterators start at index zero and sub-lists are
 * views built by ImmutableLists.SubList.
 */
package talnolor

abstract class AbstractImmutableList<E> : ReadOnlyListBase<E>(), PersistentSequence<E> {
    final override fun iterator(): Iterator<E> {
        return listIterator(0)
    }

    final override fun listIterator(): ListIterator<E> {
        return listIterator(0)
    }

    final override fun contains(o: E): Boolean {
        return indexOf(o) != -1
    }

    final override fun containsAll(elements: Collection<E>): Boolean {
        return elements.all(this::contains)
    }

    final override fun subList(fromIndex: Int, toIndex: Int): List<E> {
        return ImmutableLists.SubList(this, fromIndex, toIndex)
    }

    final override fun remove(element: E): PersistentSequence<E> {
        val index = indexOf(element)
        // Only the first match by indexOf is removed; when there is no match, this same instance
        // is returned.
        return if (index != -1) removeAt(index) else this
    }

    final override fun removeAll(elements: Collection<E>): PersistentSequence<E> {
        return removeAll { elements.contains(it) }
    }

    /**
     * The result comes from build() on a fresh builder, which is fed only the given elements here.
     */
    override fun addAll(elements: Collection<E>): PersistentSequence<E> {
        val builder = builder()
        builder.addAll(elements)
        return builder.build()
    }
}
