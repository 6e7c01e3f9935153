/*
 * Serializes a subscription status result through a hand-written kotlinx serializer, with a
 * required result object at index 0 and an optional techMsgL string list at index 1. Decoding
 * loops over element indices and records the ones it has seen in a bit mask, so a missing result
 * fails. Encoding always writes result, and writes the list only when it is not empty or the
 * format asks for defaults.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")
@file:OptIn(kotlinx.serialization.InternalSerializationApi::class)

package talnolor

import kotlinx.serialization.KSerializer
import kotlinx.serialization.Serializable
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.internal.ArrayListSerializer
import kotlinx.serialization.internal.EMPTY_SERIALIZER_ARRAY
import kotlinx.serialization.internal.throwMissingFieldException
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.internal.GeneratedSerializer
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor
import kotlinx.serialization.internal.StringSerializer
import kotlinx.serialization.UnknownFieldException

@Serializable(with = SubscriptionStatusResult.Serializer::class)
class SubscriptionStatusResult(
    val result: ResultInfo,
    val techMessages: List<String> = emptyList(),
) : HciServiceResult() {
    companion object {
        /**
         * Shared list serializer for index 1, reused by childSerializers and by both directions.
         */
        @JvmField
        val techMessagesSerializer: KSerializer<List<String>> = ArrayListSerializer(StringSerializer)
    }

    object Serializer : GeneratedSerializer<SubscriptionStatusResult> {
        override val descriptor: SerialDescriptor =
            PluginGeneratedSerialDescriptor(
                "de.talnolor.hci.model.HCIServiceResult_SubscrStatus",
                this,
                2
            ).apply {
                // false marks result as required and true marks techMsgL as optional, which
                // matches the seen-mask check below.
                addElement("result", false)
                addElement("techMsgL", true)
            }

        override fun typeParametersSerializers(): Array<KSerializer<*>> = EMPTY_SERIALIZER_ARRAY

        override fun childSerializers(): Array<KSerializer<*>> {
            return arrayOf(
                ResultInfo.serializer(),
                techMessagesSerializer
            )
        }

        override fun deserialize(decoder: Decoder): SubscriptionStatusResult {
            val desc = descriptor
            val struct = decoder.beginStructure(desc)
            struct.decodeSequentially()

            var result: ResultInfo? = null
            var techMessages: List<String>? = null
            // Bit value 1 records result and bit value 2 records techMsgL; for example, input
            // holding only techMsgL gives 2.
            var seenMask = 0

            var decodeElements = true
            while (decodeElements) {
                // An index of -1 ends the loop, and any index above 1 throws
                // UnknownFieldException.
                when (val index = struct.decodeElementIndex(desc)) {

                    -1 -> decodeElements = false

                    0 -> {
                        result = struct.decodeSerializableElement(desc, 0, ResultInfo.serializer(), result)
                        seenMask = seenMask or 1
                    }

                    1 -> {
                        techMessages =
                            struct.decodeSerializableElement(desc, 1, techMessagesSerializer, techMessages)
                        seenMask = seenMask or 2
                    }

                    else -> throw UnknownFieldException(index)
                }
            }

            struct.endStructure(desc)

            // "result" is required
            if ((seenMask and 1) != 1) {
                // With mask 2 checked against required mask 1, bit 0 is clear, so this throws and
                // names result as missing.
                throwMissingFieldException(seenMask, 1, desc)
            }

            // The mask check guarantees result was decoded before the !! runs, and an absent list
            // becomes empty.
            return SubscriptionStatusResult(
                result!!,
                techMessages ?: emptyList()
            )
        }

        override fun serialize(encoder: Encoder, value: SubscriptionStatusResult) {
            val desc = descriptor
            val struct = encoder.beginStructure(desc)

            // result is written unconditionally because it has no default.
            struct.encodeSerializableElement(desc, 0, ResultInfo.serializer(), value.result)

            if (struct.shouldEncodeElementDefault(desc, 1) || value.techMessages != emptyList<Any?>()) {
                struct.encodeSerializableElement(desc, 1, techMessagesSerializer, value.techMessages)
            }

            struct.endStructure(desc)
        }
    }
}
