/*
 * Serializes a BooleanArray element by element on top of kotlinx.serialization's primitive-array
 * base class. The base class drives the calls. When decoding, it gets a builder from toBuilder or
 * empty and calls readElement once per index. When encoding, it passes collectionSize to
 * writeContent. The suppressions let the file extend and use classes the library marks internal.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "EXPOSED_SUPER_CLASS", "EXPOSED_PARAMETER_TYPE", "EXPOSED_FUNCTION_RETURN_TYPE")

package talnolor

import kotlinx.serialization.encoding.CompositeDecoder
import kotlinx.serialization.encoding.CompositeEncoder
import kotlinx.serialization.internal.BooleanArrayBuilder
import kotlinx.serialization.internal.BooleanSerializer
import kotlinx.serialization.internal.PrimitiveArraySerializer

object BooleanArraySerializer : PrimitiveArraySerializer<Boolean, BooleanArray, BooleanArrayBuilder>(BooleanSerializer) {
    override fun empty(): BooleanArray {
        return BooleanArray(0)
    }

    override fun readElement(
        decoder: CompositeDecoder,
        index: Int,
        builder: BooleanArrayBuilder,
        checkIndex: Boolean
    ) {
        val value = decoder.decodeBooleanElement(descriptor, index)
        // Grows the buffer if it is full, then writes at position, which then advances by one.
        builder.ensureCapacity()
        builder.buffer[builder.position++] = value
    }

    override fun BooleanArray.collectionSize(): Int {
        return size
    }

    override fun BooleanArray.toBuilder(): BooleanArrayBuilder {
        return BooleanArrayBuilder(this)
    }

    override fun writeContent(
        encoder: CompositeEncoder,
        content: BooleanArray,
        size: Int
    ) {
        // Writes indices 0 until size in order, each under its own element index.
        repeat(size) { encoder.encodeBooleanElement(descriptor, it, content[it]) }
    }
}
