/*
 * Reads and writes CalendarUnit.MonthBased as a structure with a single Int element, months.
 * Decoding handles both sequential and indexed formats, requires the field and rejects any other
 * index. Encoding always writes the element.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package talnolor

import kotlinx.serialization.KSerializer
import kotlinx.serialization.MissingFieldException
import kotlinx.serialization.UnknownFieldException
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.descriptors.buildClassSerialDescriptor
import kotlinx.serialization.descriptors.element
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.encoding.decodeStructure
import kotlinx.serialization.encoding.encodeStructure

internal object MonthBasedSerializer : KSerializer<CalendarUnit.MonthBased> {

    override val descriptor: SerialDescriptor =
        buildClassSerialDescriptor("MonthBased") {
            element<Int>("months")
        }

    override fun deserialize(decoder: Decoder): CalendarUnit.MonthBased {
        var seen = false
        var months = 0
        decoder.decodeStructure(descriptor) {
            // Sequential formats deliver elements in descriptor order without indices, so element
            // 0 is read directly.
            if (decodeSequentially()) {
                months = decodeIntElement(descriptor, 0)
                seen = true
            } else {
                // Index -1 ends the structure, and any index other than 0 throws
                // UnknownFieldException. A repeated months element keeps the last value read.
                while (true) {
                    when (val index = decodeElementIndex(descriptor)) {
                        0 -> {
                            months = decodeIntElement(descriptor, 0)
                            seen = true
                        }
                        -1 -> break
                        else -> throw UnknownFieldException(index)
                    }
                }
            }
        }
        // The check runs after the structure is read, so input without months, such as {}, throws
        // MissingFieldException instead of yielding zero months.
        if (!seen) throw MissingFieldException("months")
        return CalendarUnit.MonthBased(months)
    }

    override fun serialize(encoder: Encoder, value: CalendarUnit.MonthBased) {
        encoder.encodeStructure(descriptor) {
            encodeIntElement(descriptor, 0, value.months)
        }
    }
}
