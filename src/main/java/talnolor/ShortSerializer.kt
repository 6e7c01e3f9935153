/*
 * Serializes Kotlin Short values as the primitive SHORT kind named kotlin.Short, passing each
 * value straight to the encoder or from the decoder. The file-level suppression lets it call the
 * internal PrimitiveSerialDescriptor factory.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package talnolor

import kotlinx.serialization.KSerializer
import kotlinx.serialization.descriptors.PrimitiveKind
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.internal.PrimitiveSerialDescriptor

internal object ShortSerializer : KSerializer<Short> {

    private val shortDescriptor = PrimitiveSerialDescriptor("kotlin.Short", PrimitiveKind.SHORT)

    override val descriptor: SerialDescriptor
        get() = shortDescriptor

    override fun deserialize(decoder: Decoder): Short {
        return decoder.decodeShort()
    }

    override fun serialize(encoder: Encoder, value: Short) {
        encoder.encodeShort(value)
    }
}
