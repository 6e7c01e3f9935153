/*
 * Serializes a TimeZoneHolder as one string: writing emits the zone's id, and reading hands the
 * decoded text to TimeZoneHolder.parse.
 */
package talnolor

import kotlinx.serialization.KSerializer
import kotlinx.serialization.descriptors.PrimitiveKind
import kotlinx.serialization.descriptors.PrimitiveSerialDescriptor
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder

object TimeZoneSerializer : KSerializer<TimeZoneHolder> {
    /**
     * Declared as a primitive string, so formats encode the zone as a plain value rather than a
     * nested object.
     */
    override val descriptor: SerialDescriptor =
        PrimitiveSerialDescriptor("TimeZone", PrimitiveKind.STRING)

    override fun deserialize(decoder: Decoder): TimeZoneHolder {
        val string = decoder.decodeString()
        return TimeZoneHolder.parse(string)
    }

    override fun serialize(encoder: Encoder, value: TimeZoneHolder) {
        encoder.encodeString(value.zoneId.id)
    }
}
