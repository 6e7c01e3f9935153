/*
 * Growable ShortArray builder that starts as full, with its position at the size of the given
 * buffer. Growth takes double the capacity or the requested size, whichever is larger. Example: a
 * 3-element buffer grows to max(6, 10) = 10 in init, with position staying 3.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package talnolor

import kotlin.math.max
import kotlinx.serialization.internal.PrimitiveArrayBuilder

class ShortArrayBuilder(bufferWithData: ShortArray) : PrimitiveArrayBuilder<ShortArray>() {
    private var data=bufferWithData
    private var position=bufferWithData.size

    override fun toArray(): ShortArray {
        // Cuts off the unused capacity, so the result has exactly position elements.
        return data.copyOf(position)
    }

    override fun getSize(): Int {
        return position
    }

    override fun ensureCapacity(requestedSize: Int) {
        if(data.size < requestedSize){
            data = data.copyOf(max(data.size * 2, requestedSize))
        }
    }

    init {
        ensureCapacity(10)
    }
}
