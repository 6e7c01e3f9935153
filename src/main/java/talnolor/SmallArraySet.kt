package talnolor

/** A set kept in a plain list: for the few elements it holds, cheaper than hashing. */
class SmallArraySet<E> : AbstractMutableSet<E>() {
    private val elements = ArrayList<E>()

    override val size: Int
        get() = elements.size

    override fun add(element: E): Boolean = if (element in elements) false else elements.add(element)

    override fun iterator(): MutableIterator<E> = elements.iterator()
}
