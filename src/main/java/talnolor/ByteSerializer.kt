/*
 * Passes a Byte straight to the format's encodeByte and decodeByte calls, and describes it as a
 * primitive BYTE so that each format picks its own byte representation.
 */
package talnolor

import kotlinx.serialization.KSerializer
import kotlinx.serialization.descriptors.PrimitiveSerialDescriptor
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.descriptors.PrimitiveKind

/**
 * Serializer for [Byte].
 */
object ByteSerializer : KSerializer<Byte> {

    /**
     * Held as one instance, so descriptor always returns the same object.
     */
    val byteDescriptor = PrimitiveSerialDescriptor("kotlin.Byte", PrimitiveKind.BYTE)

    override val descriptor: SerialDescriptor get() = byteDescriptor

    override fun deserialize(decoder: Decoder): Byte {
        return decoder.decodeByte()
    }

    override fun serialize(encoder: Encoder, value: Byte) {
        encoder.encodeByte(value)
    }

}
