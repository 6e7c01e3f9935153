/*
 * Models a record with a required code and optional msg and url, and converts it to and from a
 * serial form by hand under an HCI serial name. Decoding takes elements in any order, marks each
 * one in a bitmask, and hands the mask to the secondary constructor, which rejects a missing code
 * and sets absent optional fields to null. Encoding always writes code, and writes msg and url
 * only when they are non-null or the encoder asks for defaults. Element indexes 0 to 2 must agree
 * across the descriptor, childSerializers, deserialize and serialize.
 */
@file:OptIn(InternalSerializationApi::class, ExperimentalSerializationApi::class)
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package talnolor

import kotlinx.serialization.ExperimentalSerializationApi
import kotlinx.serialization.InternalSerializationApi
import kotlinx.serialization.KSerializer
import kotlinx.serialization.Serializable
import kotlinx.serialization.UnknownFieldException
import kotlinx.serialization.builtins.nullable
import kotlinx.serialization.builtins.serializer
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.internal.EMPTY_SERIALIZER_ARRAY
import kotlinx.serialization.internal.GeneratedSerializer
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor
import kotlinx.serialization.internal.throwMissingFieldException

@Serializable(with = ClientInfo.ClientInfoSerializer::class)
class ClientInfo(
    val code: ClientCode,
    val msg: String? = null,
    val url: String? = null,
) {
    /**
     * Takes the mask that deserialize builds: code needs bit 1, and msg and url keep their decoded
     * values only if bit 2 or bit 4 is set. Example: seen = 5 keeps code and url and turns msg
     * into null.
     */
    constructor(seen: Int, code: ClientCode?, msg: String?, url: String?) : this(
        requireCode(seen, code),
        if ((seen and 2) == 0) null else msg,
        if ((seen and 4) == 0) null else url,
    )

    companion object {
        // Index-aligned with the descriptor elements; only index 0 holds a serializer, which
        // childSerializers reuses.
        @JvmField
        val serializers: Array<KSerializer<Any>?> = arrayOf(ClientCode.serializer() as KSerializer<Any>, null, null)


        // "code" is required; a missing one is reported before the object is built.
        private fun requireCode(seen: Int, code: ClientCode?): ClientCode {
            // Example: seen = 6 has bit 1 clear, so decoding fails and reports code as missing.
            if (1 != (seen and 1)) {
                throwMissingFieldException(seen, 1, ClientInfoSerializer.descriptor)
            }
            // This line is reached only when bit 1 is set, which happens when code was decoded
            // through its non-null serializer.
            return code as ClientCode
        }
    }

    object ClientInfoSerializer : GeneratedSerializer<ClientInfo> {
        /**
         * The element order sets indexes 0, 1 and 2; code is the only element not marked optional.
         */
        override val descriptor: SerialDescriptor = PluginGeneratedSerialDescriptor("de.talnolor.hci.model.HCIClientInfo", ClientInfoSerializer, 3).apply {
            addElement("code", false)
            addElement("msg", true)
            addElement("url", true)
        }

        override fun childSerializers(): Array<KSerializer<*>> = arrayOf(serializers[0] as KSerializer<*>, String.serializer().nullable, String.serializer().nullable)

        public override fun deserialize(decoder: Decoder): ClientInfo {
            val input = decoder.beginStructure(descriptor)
            input.decodeSequentially()
            var code: ClientCode? = null
            var decoding: Boolean = true
            var msg: String? = null
            var url: String? = null
            // Bits are 1 for code, 2 for msg and 4 for url.
            var seen = 0
            while (decoding) {
                // A return of -1 means there are no more elements; a repeated index overwrites the
                // value read before it.
                val index: Int = input.decodeElementIndex(descriptor)
                if (index != -1) {
                    if (index != 0) {
                        if (index != 1) {
                            if (index != 2) {
                                // Any index other than 0 to 2 fails the whole decode.
                                throw UnknownFieldException(index)
                            } else {
                                url = input.decodeNullableSerializableElement(descriptor, 2, String.serializer().nullable, url)
                                seen = seen or 4
                            }
                        } else {
                            msg = input.decodeNullableSerializableElement(descriptor, 1, String.serializer().nullable, msg)
                            seen = seen or 2
                        }
                    } else {
                        code = input.decodeSerializableElement(descriptor, 0, ClientCode.serializer(), code)
                        seen = seen or 1
                    }
                } else {
                    decoding = false
                }
            }
            input.endStructure(descriptor)
            // Construction can still throw here if code never arrived.
            return ClientInfo(seen, code, msg, url)
        }

        override fun serialize(encoder: Encoder, value: ClientInfo) {
            val output = encoder.beginStructure(descriptor)
            output.encodeSerializableElement(descriptor, 0, ClientCode.serializer(), value.code)
            // A null msg is skipped unless defaults are requested, and reading it back gives null
            // again.
            if (output.shouldEncodeElementDefault(descriptor, 1) || value.msg != null) {
                output.encodeNullableSerializableElement(descriptor, 1, String.serializer().nullable, value.msg)
            }
            if (output.shouldEncodeElementDefault(descriptor, 2) || value.url != null) {
                output.encodeNullableSerializableElement(descriptor, 2, String.serializer().nullable, value.url)
            }
            output.endStructure(descriptor)
        }

        override fun typeParametersSerializers(): Array<KSerializer<*>> = EMPTY_SERIALIZER_ARRAY
    }
}
