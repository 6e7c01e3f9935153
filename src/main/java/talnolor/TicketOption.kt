/*
 * Serializes a ticket option as a structure of two required strings, title at index 0 and url at
 * index 1, through a hand-written serializer bound by the Serializable annotation. serialize
 * writes both elements in index order. deserialize accepts the elements in whatever order the
 * decoder reports them, records each one seen as a bit, and fails if either is absent.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package talnolor

import kotlinx.serialization.InternalSerializationApi
import kotlinx.serialization.Serializable
import kotlinx.serialization.UnknownFieldException
import kotlinx.serialization.builtins.serializer
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.internal.GeneratedSerializer
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor
import kotlinx.serialization.internal.throwMissingFieldException
import kotlinx.serialization.KSerializer

@Serializable(with = TicketOption.TicketOptionSerializer::class)
class TicketOption(val title: String, val url: String) {
    @OptIn(InternalSerializationApi::class)
    object TicketOptionSerializer : GeneratedSerializer<TicketOption> {
        /**
         * The serial name and the addElement order define the format. The indices 0 and 1 used
         * below must match this order.
         */
        override val descriptor: SerialDescriptor = PluginGeneratedSerialDescriptor("de.talnolor.ticketing.TicketOption", this, 2).apply {
            addElement("title", false)
            addElement("url", false)
        }

        override fun serialize(encoder: Encoder, value: TicketOption) {
            val desc = descriptor
            val composite = encoder.beginStructure(desc)
            composite.encodeStringElement(desc, 0, value.title)
            composite.encodeStringElement(desc, 1, value.url)
            composite.endStructure(desc)
        }

        override fun deserialize(decoder: Decoder): TicketOption {
            val desc = descriptor
            val composite = decoder.beginStructure(desc)
            var url: String? = null
            var title: String? = null
            // A bit mask of decoded elements: 1 for title, 2 for url. For example, input with only
            // a url leaves 2, and 2 and 3 gives 2, not 3, so the missing-field error is thrown.
            var field = 0
            loop@while (true) {
                // Index -1 ends the structure, and any index other than 0 or 1 raises
                // UnknownFieldException.
                val i = composite.decodeElementIndex(desc)
                when (i) {
                    -1 -> break@loop
                    0 -> {
                        title = composite.decodeStringElement(desc, 0)
                        field = field or 1
                    }
                    1 -> {
                        url = composite.decodeStringElement(desc, 1)
                        field = field or 2
                    }
                    else -> throw UnknownFieldException(i)
                }
            }
            composite.endStructure(desc)
            // both title and url are required
            if ((field and 3) != 3) {
                throwMissingFieldException(field, 3, desc)
            }
            // The non-null assertions hold because the mask check above guarantees both values
            // were assigned.
            return TicketOption(title!!, url!!)
        }

        /**
         * The element serializers in index order, both plain strings.
         */
        override fun childSerializers(): Array<KSerializer<*>> {
            return arrayOf(String.serializer(), String.serializer())
        }
    }
}
