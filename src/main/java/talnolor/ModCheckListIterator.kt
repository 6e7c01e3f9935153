/*
 * Walks a ModCountList in both directions, with add, remove and set. It throws
 * ConcurrentModificationException when the list's modification count differs from the one it last
 * recorded. cursor is the index of the element just before the iteration point. Every change made
 * through the iterator rereads the count, so the iterator's own edits do not trip the check.
 */
package talnolor

import java.util.ConcurrentModificationException

internal class ModCheckListIterator<T>(
    private val list: ModCountList<T>,
    startIndex: Int,
) : MutableListIterator<T> {
    /**
     * Example: startIndex 0 gives -1, so hasPrevious is false and next returns element 0.
     */
    private var cursor: Int = startIndex - 1

    private var modCount: Int = list.modCount()

    /** True when the last element was returned by previous(), which leaves it at cursor + 1. */
    private var lastWasPrevious: Boolean = false

    override fun add(element: T) {
        checkForComodification()
        list.add(cursor + 1, element)
        // The new element ends up just before the iteration point, so the next call to next
        // returns the element after it.
        cursor++
        lastWasPrevious = false
        modCount = list.modCount()
    }

    fun checkForComodification() {
        if (list.modCount() != modCount) {
            throw ConcurrentModificationException()
        }
    }

    override fun hasNext(): Boolean {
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
        lastWasPrevious = false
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
        lastWasPrevious = true
        return element
    }

    override fun previousIndex(): Int {
        return cursor
    }

    override fun remove() {
        checkForComodification()
        // After previous, the returned element is at cursor + 1 and the cursor stays put. After
        // next, it is at cursor, so removing it moves the cursor back one.
        if (lastWasPrevious) {
            list.removeAt(cursor + 1)
        } else {
            list.removeAt(cursor)
            cursor--
        }
        modCount = list.modCount()
    }

    override fun set(element: T) {
        checkForComodification()
        list[cursor] = element
        modCount = list.modCount()
    }

}
