/*
 * Lets kotlinx.serialization store a ConnectionRequest as one string value in any format: writing
 * calls serialize2(0), and reading hands the decoded text to Request.deserializeAs.
 */
package de.talnolor.utils

import kotlinx.serialization.KSerializer
import kotlinx.serialization.SerializationException
import kotlinx.serialization.descriptors.PrimitiveKind
import kotlinx.serialization.descriptors.PrimitiveSerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import talnolor.ConnectionRequest
import talnolor.Request

/**
 * Stores connection request params in their own text form (serialize2 with all fields), the form
 * Request.deserializeAs reads back.
 */
object ConnectionRequestParamsAsStringSerializer : KSerializer<ConnectionRequest> {
    /**
     * A primitive string descriptor makes formats such as JSON write the request as a plain string
     * value.
     */
    override val descriptor = PrimitiveSerialDescriptor("ConnectionRequestParamsAsString", PrimitiveKind.STRING)

    override fun serialize(encoder: Encoder, value: ConnectionRequest) {
        // A null result is written as empty text, which is read back through deserializeAs like
        // any other text.
        encoder.encodeString(value.serialize2(0) ?: "")
    }

    override fun deserialize(decoder: Decoder): ConnectionRequest {
        val text = decoder.decodeString()
        // A null result from deserializeAs becomes a SerializationException carrying the text, so
        // bad stored text fails decoding instead of yielding null.
        return Request.deserializeAs(ConnectionRequest::class.java, text)
            ?: throw SerializationException("Not connection request params: $text")
    }
}
