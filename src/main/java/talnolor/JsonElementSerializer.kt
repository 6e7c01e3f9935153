/*
 * Serializes kotlinx JsonElement values: decoding and encoding both first pass the decoder or
 * encoder through rl4, and encoding then picks a serializer by the value's runtime type.
 */
package talnolor

import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.descriptors.SerialDescriptor

object JsonElementSerializer : KSerializer<JsonElement> {
    /**
     * Describes five named element kinds, each wrapped in a LazyDescriptor around its own
     * descriptor source.
     */
    override val descriptor: SerialDescriptor =
        buildSerialDescriptor("kotlinx.serialization.json.JsonElement", ie5.b) {
            element("JsonPrimitive", LazyDescriptor(sl3.i))
            element("JsonNull", LazyDescriptor(tl3.i))
            element("JsonLiteral", LazyDescriptor(ul3.i))
            element("JsonObject", LazyDescriptor(vl3.i))
            element("JsonArray", LazyDescriptor(wl3.i))
        }

    override fun deserialize(decoder: Decoder): JsonElement = rl4.a(decoder).l()

    override fun serialize(encoder: Encoder, value: JsonElement) {
        rl4.b(encoder)
        // Each checked subtype is handed to its paired serializer.
        when (value) {
            is wm3 -> encoder.encodeSerializableValue(an3, value)
            is qm3 -> encoder.encodeSerializableValue(sm3, value)
            is al3 -> encoder.encodeSerializableValue(cl3, value)
        }
    }
}
