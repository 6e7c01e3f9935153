/*
 * Walks a trie of 32-slot arrays in both directions. path holds the array at each level, from root
 * down to the leaf with the current index. Only the levels that change are refilled when the index
 * crosses a 32-element boundary.
 */
package talnolor

import java.util.NoSuchElementException

class PersistentTrieIterator<E>(root: Array<Any?>, index: Int, size: Int, levelCount: Int) : TrieIteratorBase<E>(index, size) {

    var levelCount = levelCount

    // stores the current path in the trie
    var path: Array<Any?> = arrayOfNulls<Any>(levelCount)

    // set when the iterator stands behind the last element
    var atEnd = index == size

    init {
        path[0] = root
        // At the end, the path is filled for the last element, so previous() can return it without
        // a refill.
        fillPath(if (atEnd) index - 1 else index, 1)
    }

    @Suppress("UNCHECKED_CAST")
    fun current(): E {
        val i = index and 0x1f
        return (path[levelCount - 1] as Array<E>)[i]
    }

    // every trie level holds up to 32 entries, so it takes 5 bits of the index
    @Suppress("UNCHECKED_CAST")
    fun fillPath(index: Int, fromLevel: Int) {
        // With levelCount 3 and fromLevel 1, shift starts at 10, so level 1 uses index bits 10 to
        // 14 and level 2 uses bits 5 to 9.
        var shift = (levelCount - fromLevel) * 5
        var i = fromLevel
        while (i < levelCount) {
            path[i] = (path[i - 1] as Array<Any?>)[(index shr shift) and 0x1f]
            shift -= 5
            i++
        }
    }

    override fun next(): E {
        if (!hasNext())
            throw NoSuchElementException()

        val result = current()
        index = index + 1
        if (index == size) atEnd = true
        else {
            var shift = 0
            // Counts trailing all-zero 5-bit groups: index 64 gives shift 5 and refills only the
            // leaf, while 1024 gives shift 10 and refills two levels.
            while ((index shr shift) and 0x1f == 0)
                shift += 5

            if (shift > 0) fillPath(index, levelCount - 1 - shift / 5 + 1)
        }
        return result
    }

    override fun previous(): E {
        if (!hasPrevious()) throw NoSuchElementException()
        index--
        if (atEnd) {
            atEnd = false
        } else {
            var shift = 0
            // Mirror of next(): all-ones groups mean a step back into an earlier array, e.g. index
            // 31 gives shift 5.
            while ((index shr shift) and 0x1f == 0x1f)
                shift += 5
            if (shift > 0) fillPath(index, levelCount - 1 - shift / 5 + 1)
        }
        return current()
    }
}
