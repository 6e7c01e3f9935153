/*
 * Serializes UInt as an inline primitive over the Int serializer. Writing sends the same 32 bits
 * as a signed Int via toInt, and reading restores them with toUInt, so values above Int.MAX_VALUE
 * round-trip through negatives; for example, 4294967295u is encoded as -1.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

@file:OptIn(kotlinx.serialization.InternalSerializationApi::class)

package talnolor

import kotlinx.serialization.KSerializer
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.internal.InlinePrimitiveDescriptor
import kotlinx.serialization.internal.IntSerializer
import kotlinx.serialization.descriptors.SerialDescriptor

public object UIntSerializer: KSerializer<UInt> {
    override val descriptor:SerialDescriptor

    init{
        // Assigned once in init and shared by decodeInline and encodeInline, so both sides use the
        // same descriptor.
        descriptor = InlinePrimitiveDescriptor("kotlin.UInt", IntSerializer);
    }

    override fun deserialize(decoder:Decoder):UInt {
        val value = decoder.decodeInline(descriptor).decodeInt()
        return value.toUInt()
    }

    override fun serialize(encoder:Encoder,value:UInt) {
        val inlineEncoder:Encoder = encoder.encodeInline(descriptor);
        inlineEncoder.encodeInt(value.toInt());
    }
}
