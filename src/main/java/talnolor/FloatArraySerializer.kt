/*
 * Reads and writes FloatArray values as a list of float elements, using the kotlinx.serialization
 * primitive array base class with a FloatArrayBuilder that collects decoded items.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "EXPOSED_SUPER_CLASS", "EXPOSED_PARAMETER_TYPE", "EXPOSED_FUNCTION_RETURN_TYPE")

package talnolor

import kotlinx.serialization.encoding.CompositeDecoder
import kotlinx.serialization.encoding.CompositeEncoder
import kotlinx.serialization.internal.FloatArrayBuilder
import kotlinx.serialization.internal.FloatSerializer
import kotlinx.serialization.internal.PrimitiveArraySerializer

object FloatArraySerializer : PrimitiveArraySerializer<Float, FloatArray, FloatArrayBuilder>(FloatSerializer) {

    override fun FloatArray.collectionSize(): Int = size

    override fun readElement(decoder: CompositeDecoder, index: Int, builder: FloatArrayBuilder, checkIndex: Boolean) {
        val h=decoder.decodeFloatElement(descriptor, index)
        
        // Makes room for one more slot so the write at position stays inside the buffer; position
        // then counts the elements read so far.
        builder.ensureCapacity()
        
        builder.buffer[builder.position]=h
    builder.position++
    }

    override fun FloatArray.toBuilder(): FloatArrayBuilder = FloatArrayBuilder(this)

    override fun empty(): FloatArray = FloatArray(0)
    override fun writeContent(encoder: CompositeEncoder, content: FloatArray, size: Int) {
        // For size 0 the range 0..-1 is empty, so nothing is written.
        for (i in 0..(size - 1)) {
            encoder.encodeFloatElement(descriptor, i, content[i])
        }
    }
}
