/*
 * Adapts java.util.AbstractList so that subclasses supply removal and size through removeElementAt
 * and computeSize, and size is recomputed on every read.
 */
package talnolor

internal abstract class AbstractIndexedList<E> : java.util.AbstractList<E>() {

    abstract fun removeElementAt(index: Int): E

    abstract fun computeSize(): Int

    final override fun removeAt(index: Int): E = removeElementAt(index)

    final override val size: Int
        get() = computeSize()

}
