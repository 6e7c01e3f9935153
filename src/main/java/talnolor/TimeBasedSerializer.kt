/*
 * Serializes a nanosecond time value as a structure named TimeBased that holds one required Long
 * element, nanoseconds. Encoding always writes that element. Decoding reads it in an indexed loop,
 * rejects any other index, and fails if the element never arrived.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package talnolor

import kotlin.reflect.typeOf
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.MissingFieldException
import kotlinx.serialization.UnknownFieldException

object TimeBasedSerializer : KSerializer<TimeValues.Nanoseconds> {

    override val descriptor: TypeDescriptor = buildClassSerialDescriptor("TimeBased") {
        element("nanoseconds", SerializersModules.EMPTY.serializer(typeOf<Long>()).descriptor, emptyList(), false)
    }

    override fun deserialize(decoder: Decoder): TimeValues.Nanoseconds {
        // seenId records whether element 0 arrived, because 0L is a valid value and cannot mark
        // absence.
        var seenId = 0

        var nanoseconds = 0L

        decoder.decodeStructure(descriptor) {
            // The sequential hint is discarded, so decoding always runs the indexed loop.
            decodeSequentially()

            while (true) {
                when (val index = decodeElementIndex(descriptor)) {
                    CompositeDecoder.DECODE_DONE -> break

                    0 -> {
                        nanoseconds = decodeLongElement(descriptor, 0)
                        seenId = 1
                    }

                    else -> throw UnknownFieldException(index)
                }
            }
        }
        if (seenId == 0) {
            throw MissingFieldException("nanoseconds")
        }

        return TimeValues.Nanoseconds(nanoseconds)
    }

    override fun serialize(encoder: Encoder, value: TimeValues.Nanoseconds) {
        encoder.encodeStructure(descriptor) {
            encodeLongElement(descriptor, 0, value.nanoseconds)
        }
    }
}
