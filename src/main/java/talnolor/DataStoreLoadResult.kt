/*
 * Serializes a data store load result through a hand-written kotlinx serializer with three
 * optional fields: techMsgL, ctxRecon and url. The descriptor gives these elements the indices 0
 * to 2, and deserialize and serialize both rely on those indices. Decoding fills each field as its
 * index arrives and falls back to defaults for any field that is absent. Encoding skips a field
 * that holds its default unless the format asks for defaults.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")
@file:OptIn(kotlinx.serialization.InternalSerializationApi::class)

package talnolor

import kotlinx.serialization.KSerializer
import kotlinx.serialization.Serializable
import kotlinx.serialization.builtins.nullable
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.internal.EMPTY_SERIALIZER_ARRAY
import kotlinx.serialization.internal.ArrayListSerializer
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.internal.GeneratedSerializer
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor
import kotlinx.serialization.internal.StringSerializer
import kotlinx.serialization.UnknownFieldException

@Serializable(with = DataStoreLoadResult.Serializer::class)
class DataStoreLoadResult(
    val techMessages: List<String> = emptyList(),
    val ctxRecon: String? = null,
    val url: String? = null,
) : HciServiceResult() {
    companion object {
        /**
         * Shared list serializer for index 0, reused by childSerializers, deserialize and
         * serialize.
         */
        @JvmField
        val techMessagesSerializer: KSerializer<List<String>> = ArrayListSerializer(StringSerializer)
    }

    object Serializer : GeneratedSerializer<DataStoreLoadResult> {
        /**
         * Every element is marked optional, so a missing key is not a decoding error.
         */
        override val descriptor: SerialDescriptor =
            PluginGeneratedSerialDescriptor("de.talnolor.hci.model.HCIServiceResult_DataStoreLoad", this, 3).apply {
                addElement("techMsgL", true)
                addElement("ctxRecon", true)
                addElement("url", true)
            }

        override fun typeParametersSerializers(): Array<KSerializer<*>> = EMPTY_SERIALIZER_ARRAY

        override fun childSerializers(): Array<KSerializer<*>> {
            return arrayOf(
                techMessagesSerializer,
                StringSerializer.nullable,
                StringSerializer.nullable,
            )
        }

        override fun deserialize(decoder: Decoder): DataStoreLoadResult {
            val desc = descriptor
            val struct = decoder.beginStructure(desc)
            // The returned flag is ignored, and fields are always read through the index loop
            // below.
            struct.decodeSequentially()

            var techMessages: List<String>? = null
            var ctxRecon: String? = null
            var url: String? = null

            var decodeElements = true
            while (decodeElements) {
                // An index of -1 means the structure is finished, and any index above 2 is an
                // unknown field and throws.
                when (val index = struct.decodeElementIndex(desc)) {

                    -1 -> decodeElements = false

                    0 -> techMessages =
                        struct.decodeSerializableElement(desc, 0, techMessagesSerializer, techMessages)

                    1 -> ctxRecon = struct.decodeNullableSerializableElement(desc, 1, StringSerializer, ctxRecon)

                    2 -> url = struct.decodeNullableSerializableElement(desc, 2, StringSerializer, url)

                    else -> throw UnknownFieldException(index)
                }
            }

            // endStructure must follow the loop so the decoder can close the object it opened.
            struct.endStructure(desc)

            // An absent techMsgL becomes an empty list, while absent strings stay null.
            return DataStoreLoadResult(
                techMessages ?: emptyList(),
                ctxRecon,
                url
            )
        }

        override fun serialize(encoder: Encoder, value: DataStoreLoadResult) {
            val desc = descriptor
            val struct = encoder.beginStructure(desc)

            // Example: when default skipping is on, an empty list is omitted, but a list holding
            // one message is written.
            if (struct.shouldEncodeElementDefault(desc, 0) || value.techMessages != emptyList<Any?>()) {
                struct.encodeSerializableElement(desc, 0, techMessagesSerializer, value.techMessages)
            }

            if (struct.shouldEncodeElementDefault(desc, 1) || value.ctxRecon != null) {
                struct.encodeNullableSerializableElement(desc, 1, StringSerializer, value.ctxRecon)
            }

            if (struct.shouldEncodeElementDefault(desc, 2) || value.url != null) {
                struct.encodeNullableSerializableElement(desc, 2, StringSerializer, value.url)
            }

            struct.endStructure(desc)
        }
    }
}
