package talnolor

import kotlinx.serialization.descriptors.SerialDescriptor

/**
 * Iterates over the element descriptors of a serial descriptor, in order.
 */
class ElementDescriptorIterator(private val descriptor: SerialDescriptor) : Iterator<Any?> {
    private var index: Int = descriptor.elementsCount

    override fun hasNext(): Boolean = index > 0

    override fun next(): Any? {
        // index counts the remaining elements, so with 3 elements it reads positions 0, 1, 2.
        val result = descriptor.getElementDescriptor(descriptor.elementsCount - index)
        index--
        return result
    }
}
