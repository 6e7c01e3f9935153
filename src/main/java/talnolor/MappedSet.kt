/*
 * Presents a mutable set of one element type as a set of another, converting incoming elements
 * with convert and outgoing ones with convertTo. Reads and writes go straight to the delegate, so
 * size, membership and removals reflect it as it changes. Equality and hashing work on the
 * converted elements.
 */
package talnolor

internal class MappedSet<From, To>(
    private val delegate: MutableSet<From>,
    private val convertTo: (From) -> To,
    private val convert: (To) -> From
) : MutableSet<To> {

    override val size: Int
        get() = delegate.size

    override fun add(element: To): Boolean {
        return delegate.add(convert(element))
    }

    override fun addAll(elements: Collection<To>): Boolean {
        return delegate.addAll(elements.mapToSourceList())
    }

    /**
     * Converts an argument collection to source elements so bulk operations can be passed to the
     * delegate.
     */
    fun Collection<To>.mapToSourceList(): ArrayList<From> {
        return map { convert(it) }.toCollection(arrayListOf())

    }

    override fun clear() {
        delegate.clear()
    }

    override fun iterator(): MutableIterator<To> {
        return object : MutableIterator<To> {

            private val sourceIterator = delegate.iterator()

            override fun hasNext(): Boolean {
                return sourceIterator.hasNext()
            }

            override fun next(): To {
                return convertTo(sourceIterator.next())
            }

            override fun remove() {
                // Removes the source element just returned, directly from the delegate.
                sourceIterator.remove()
            }
        }
    }

    override fun remove(element: To): Boolean {
        return delegate.remove(convert(element))
    }

    override fun removeAll(elements: Collection<To>): Boolean {
        return delegate.removeAll(elements.mapToSourceList())
    }

    override fun retainAll(elements: Collection<To>): Boolean {
        return delegate.retainAll(elements.mapToSourceList())
    }

    override fun contains(element: To): Boolean {
        return delegate.contains(convert(element))
    }

    override fun containsAll(elements: Collection<To>): Boolean {
        return delegate.containsAll(elements.mapToSourceList())
    }

    fun Collection<From>.mapToTargetList(): ArrayList<To> {
        return map { convertTo(it) }.toCollection(arrayListOf())
    }

    /**
     * Compares content both ways with containsAll, so any Set holding the same converted elements
     * is equal whatever its implementation.
     */
    override fun equals(other: Any?): Boolean {
        return when {
            other !is Set<*> -> {
                false
            }
            else -> {
                val targetList = delegate.mapToTargetList()
                other.containsAll(targetList) && targetList.containsAll(other)
            }
        }
    }

    override fun hashCode(): Int {
        // Sums the converted elements' hashes, counting null as 0, as Set hashing expects.
        return delegate.sumOf { convertTo(it)?.hashCode() ?: 0 }
    }

    override fun isEmpty(): Boolean {
        return delegate.isEmpty()
    }

    override fun toString(): String {
        return delegate.mapToTargetList().toString()
    }
}
