/*
 * Wraps the HCI version ("ver") and extension ("ext") strings. Each class has its own serializer,
 * so in JSON it is a bare string, written and read unchanged, rather than an object with a "value"
 * field. The fromValue factories build one from a string; only the version's rejects null.
 */
package talnolor

import kotlinx.serialization.KSerializer
import kotlinx.serialization.Serializable
import kotlinx.serialization.descriptors.PrimitiveKind
import kotlinx.serialization.descriptors.PrimitiveSerialDescriptor
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder

/** The interface version a request is written for and a response answers in ("ver"). */
@Serializable(with = HciVersion.Serializer::class)
class HciVersion(val value: String) {
    object Serializer : KSerializer<HciVersion> {
        /**
         * A string descriptor, so the value is written as a JSON string; its serial name is the
         * HCI type name.
         */
        override val descriptor: SerialDescriptor = PrimitiveSerialDescriptor("de.talnolor.hci.model.HCIVersion", PrimitiveKind.STRING)
        override fun serialize(encoder: Encoder, value: HciVersion) = encoder.encodeString(value.value)
        override fun deserialize(decoder: Decoder): HciVersion = HciVersion(decoder.decodeString())
    }

    companion object {
        /**
         * A null value throws IllegalArgumentException with "missing version"; an empty string is
         * accepted as it is.
         */
        fun fromValue(value: String?): HciVersion = HciVersion(requireNotNull(value) { "missing version" })
    }
}

/** The interface extension of a request or response ("ext"), e.g. "DB.R22.08.a". */
@Serializable(with = HciExtension.Serializer::class)
class HciExtension(val value: String) {
    object Serializer : KSerializer<HciExtension> {
        override val descriptor: SerialDescriptor = PrimitiveSerialDescriptor("de.talnolor.hci.model.HCIExtension", PrimitiveKind.STRING)
        override fun serialize(encoder: Encoder, value: HciExtension) = encoder.encodeString(value.value)
        override fun deserialize(decoder: Decoder): HciExtension = HciExtension(decoder.decodeString())
    }

    companion object {
        fun fromValue(value: String): HciExtension = HciExtension(value)
    }
}
