/*
 * Converts GeoPoint values through a surrogate type, so GeoPoint itself needs no serialization
 * annotations. Decoding reads a surrogate and builds a GeoPoint from its latitude and longitude,
 * and encoding wraps the point's coordinates back into a surrogate.
 */
package talnolor

import de.talnolor.data.GeoPoint
import kotlinx.serialization.KSerializer
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder

object GeoPointSerializer : KSerializer<GeoPoint> {
    /**
     * Sharing the surrogate's descriptor makes the encoded shape the same as encoding a surrogate
     * directly.
     */
    override val descriptor: SerialDescriptor = GeoPointSurrogateSerializer.descriptor

    override fun deserialize(decoder: Decoder): GeoPoint {
        val surrogate = decoder.decodeSerializableValue(GeoPointSurrogateSerializer)

        return GeoPoint(surrogate.latitude, surrogate.longitude)
    }

    override fun serialize(encoder: Encoder, value: GeoPoint) {
        encoder.encodeSerializableValue(GeoPointSurrogateSerializer, GeoPointSurrogate(value.longitude, value.latitude))
    }
}
