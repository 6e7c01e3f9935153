package talnolor

import java.util.ConcurrentModificationException

internal class ModCheckListIterator<T>(
    private val list: ModCountList<T>,
    startIndex: Int,
) : MutableListIterator<T> {
    /**
     * cursor holds the index of the last returned element; startIndex 0 gives -1, so next()
     * returns element 0.
     */
    private var cursor: Int = startIndex - 1

    /**
     * Snapshot of the list's modCount; changes made outside this iterator throw
     * ConcurrentModificationException on the next check.
     */
    private var modCount: Int = list.modCount()

    override fun add(element: T) {
        checkForComodification()
        list.add(cursor + 1, element)
        cursor++
        modCount = list.modCount()
    }

    fun checkForComodification() {
        if (list.modCount() != modCount) {
            throw ConcurrentModificationException()
        }
    }

    override fun hasNext(): Boolean {
        // hasNext and hasPrevious do not check for concurrent modification.
        return cursor < list.size - 1
    }

    override fun hasPrevious(): Boolean {
        return cursor >= 0
    }

    override fun next(): T {
        checkForComodification()
        val index = cursor + 1
        checkElementIndex(index, list.size)
        val element = list[index]
        cursor = index
        return element
    }

    override fun nextIndex(): Int {
        return cursor + 1
    }

    override fun previous(): T {
        checkForComodification()
        checkElementIndex(cursor, list.size)
        val element = list[cursor]
        cursor--
        return element
    }

    override fun previousIndex(): Int {
        return cursor
    }

    override fun remove() {
        checkForComodification()
        list.removeAt(cursor)
        cursor--
        modCount = list.modCount()
    }

    override fun set(element: T) {
        checkForComodification()
        list[cursor] = element
        modCount = list.modCount()
    }

}
