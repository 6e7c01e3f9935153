/*
 * Maps objects to ints by reference identity. Two parallel arrays are kept sorted by
 * System.identityHashCode, so a lookup binary-searches on the hash. Keys that share an identity
 * hash sit in one contiguous run, which is scanned linearly on both sides of a hit. Inserts shift
 * the tail right and double both arrays when they are full. The public fields size, keys and
 * values must stay in step.
 */
package talnolor

class IdentityIntMap {
    /**
     * This is the number of live entries; slots at index size and above are unused.
     */
    @kotlin.jvm.JvmField
    var size: Int = 0

    @kotlin.jvm.JvmField
    var keys: Array<Any?> = arrayOfNulls(4)

    /**
     * values[i] belongs to keys[i].
     */
    @kotlin.jvm.JvmField
    var values: IntArray = IntArray(4)

    // Keys are kept sorted by identity hash code; returns the previous value or -1 when the key was inserted.
    fun put(value: Int, key: Any): Int {
        val values = values
        val size = size
        var index: Int
        var i = -1
        if (size <= 0) {
            index = -1
        } else {
            var low = 0
            var high = size - 1
            val hashCode = System.identityHashCode(key)
            index = -1
            containsKey@ while (true) {
                if (low <= high) {
                    // The unsigned shift halves the sum correctly even if low + high overflows.
                    val mid = (low + high) ushr 1
                    val key2 = keys[mid]
                    val hashCode2 = System.identityHashCode(key2)
                    if (hashCode2 >= hashCode) {
                        if (hashCode2 <= hashCode) {
                            if (key2 !== key) {
                                // Same hash but another key: scan the neighbours sharing this hash
                                val localKeys = keys
                                val count = size
                                var h = mid - 1
                                while (-1 < h) {
                                    val key3 = localKeys[h]
                                    if (key3 === key) {
                                        index = h
                                        break@containsKey
                                    }
                                    // The left scan stops as soon as the run of equal hashes ends.
                                    if (System.identityHashCode(key3) != hashCode) {
                                        break
                                    }
                                    h--
                                }
                                var i3 = mid + 1
                                while (true) {
                                    if (i3 >= count) {
                                        // Reaching the end means the key is absent, and -(count +
                                        // 1) encodes an insert after the last entry.
                                        index = -(count + 1)
                                        break@containsKey
                                    }
                                    val key4 = localKeys[i3]
                                    if (key4 === key) {
                                        index = i3
                                        break@containsKey
                                    }
                                    if (System.identityHashCode(key4) != hashCode) {
                                        // The first different hash on the right marks the
                                        // insertion point i3, encoded as -(i3 + 1).
                                        index = -(i3 + 1)
                                        break@containsKey
                                    }
                                    i3++
                                }
                            } else {
                                index = mid
                                break@containsKey
                            }
                        } else {
                            high = mid - 1
                        }
                    } else {
                        low = mid + 1
                    }
                } else {
                    // For an absent key, low is the insertion point, stored negative so that slot
                    // 0 becomes -1.
                    index = -(low + 1)
                    break@containsKey
                }
            }
        }
        if (index < 0) {
            // This decodes the insertion point; for example, index -3 gives slot 2.
            val i3 = -(index + 1)
            val localKeys2 = keys
            val localSize = size
            // When the arrays are full, both double in size. The tail is copied one slot further
            // and the head is copied unchanged, leaving slot i3 free. For example, inserting at 1
            // with capacity 4 moves entries 1..3 to 2..4 of an 8-slot array.
            if (localSize == localKeys2.size) {
                val newKeys = arrayOfNulls<Any>(localKeys2.size * 2)
                val newValues = IntArray(localKeys2.size * 2)
                val step = i3 + 1
                localKeys2.copyInto(newKeys, step, i3, localSize)
                values.copyInto(newValues, step, i3, size)
                keys.copyInto(newKeys, endIndex = i3)
                values.copyInto(newValues, endIndex = i3)
                keys = newKeys
                this.values = newValues
            } else {
                val step = i3 + 1
                // When there is room, the tail shifts right by one in place; copyInto copes with
                // the overlapping ranges.
                localKeys2.copyInto(localKeys2, step, i3, localSize)
                values.copyInto(values, step, i3, size)
            }
            keys[i3] = key
            this.values[i3] = value
            this.size++
        } else {
            val old = values[index]
            values[index] = value
            i = old
        }
        return i
    }
}
