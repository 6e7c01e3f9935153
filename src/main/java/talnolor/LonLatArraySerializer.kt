/*
 * Base JSON serializer that lets a coordinate type be read either in its usual object form or as a
 * compact array whose first two entries are longitude and latitude. Decoding rewrites such an
 * array into an object and hands it to tSerializer, while encoding always writes tSerializer's
 * object form. Only JSON decoders and encoders are supported.
 */
package talnolor

import kotlinx.serialization.KSerializer
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.json.JsonArray
import kotlinx.serialization.json.JsonDecoder
import kotlinx.serialization.json.JsonEncoder
import kotlinx.serialization.json.buildJsonObject

public abstract class LonLatArraySerializer<T>(public val tSerializer: KSerializer<T>) :
    KSerializer<T> {
    /**
     * Uses the wrapped serializer's descriptor, so formats see the schema of T.
     */
    final override val descriptor: SerialDescriptor
        get() = tSerializer.descriptor

    final override fun deserialize(decoder: Decoder): T {
        // Any non-JSON decoder makes this cast throw ClassCastException.
        val jsonDecoder = decoder as JsonDecoder
        var element = jsonDecoder.decodeJsonElement()
        val json = jsonDecoder.json

        // A [longitude, latitude] array is turned into an object with named fields
        if (element is JsonArray) {
            // Entries after the second are dropped, so [13.4, 52.5, 34] becomes {longitude: 13.4,
            // latitude: 52.5}.
            require(element.size >= 2) { "Array size must be at least 2 to unwrap it" }
            val longitude = element[0]
            val latitude = element[1]
            element = buildJsonObject {
                put("longitude", longitude)
                put("latitude", latitude)
            }
        }
        // Input that is not an array, such as an object, is passed through unchanged.
        return json.decodeFromJsonElement(tSerializer, element)
    }

    final override fun serialize(encoder: Encoder, value: T) {
        val jsonEncoder = encoder as JsonEncoder
        val json = jsonEncoder.json

        val element = json.encodeToJsonElement(tSerializer, value)
        jsonEncoder.encodeJsonElement(element)
    }
}
