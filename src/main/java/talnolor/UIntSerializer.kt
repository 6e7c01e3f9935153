@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package talnolor

import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.internal.IntSerializer
import kotlinx.serialization.descriptors.SerialDescriptor

public object UIntSerializer: KSerializer<UInt> {
    override val descriptor:SerialDescriptor

    init{
        descriptor = UIntSerializerKt.createDequeSerializer("kotlin.UInt", IntSerializer);
    }

    override fun deserialize(decoder:Decoder):UInt {
        // Values above Int.MAX_VALUE travel as negative Ints, e.g. 4294967295u is encoded as -1,
        // and toUInt turns them back without loss.
        val value = decoder.decodeInline(descriptor).decodeInt()
        return value.toUInt()
    }

    override fun serialize(encoder:Encoder,value:UInt) {
        val inlineEncoder:Encoder = encoder.encodeInline(descriptor);
        inlineEncoder.encodeInt(value.toInt());
    }
}
