package talnolor

import kotlinx.serialization.KSerializer
import kotlinx.serialization.descriptors.PrimitiveKind
import kotlinx.serialization.descriptors.PrimitiveSerialDescriptor
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import java.time.format.DateTimeFormatter

/**
 * Stores a TalnolorDateTime as local ISO date-time text; reading goes through TalnolorDateTime.parse,
 * so the value comes back in the system zone.
 */
object TalnolorDateTimeSerializer : KSerializer<TalnolorDateTime> {
    override val descriptor: SerialDescriptor = PrimitiveSerialDescriptor("talnolor.TalnolorDateTime", PrimitiveKind.STRING)

    override fun serialize(encoder: Encoder, value: TalnolorDateTime) {
        encoder.encodeString(DateTimeFormatter.ISO_LOCAL_DATE_TIME.format(value.dateTime))
    }

    override fun deserialize(decoder: Decoder): TalnolorDateTime = TalnolorDateTime.parse(decoder.decodeString())
}
