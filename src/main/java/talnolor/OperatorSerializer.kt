/*
 * Reads an Operator from JSON given either as a bare primitive or as a full object. A primitive's
 * text becomes the first constructor argument, with null for the second; an object goes through
 * the generated serializer. Writing always uses the full object form.
 */
package talnolor

import kotlinx.serialization.KSerializer
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.json.JsonDecoder
import kotlinx.serialization.json.JsonPrimitive

/**
 * Deserializes an [Operator] either from a plain name or from its full object form.
 */
class OperatorSerializer : KSerializer<Operator> {
    override val descriptor: SerialDescriptor = Operator.serializer().descriptor

    override fun deserialize(decoder: Decoder): Operator {
        // A decoder that is not JSON fails this cast.
        decoder as JsonDecoder
        val element = decoder.decodeJsonElement()

        if (element is JsonPrimitive) {
            return Operator(element.content, null)
        }
        return decoder.json.decodeFromJsonElement(Operator.serializer(), element)
    }

    override fun serialize(encoder: Encoder, value: Operator) {
        encoder.encodeSerializableValue(Operator.serializer(), value)
    }
}
