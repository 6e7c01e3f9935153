/*
 * Serializes a user-store request that holds one required user under the serial name user, through
 * a companion serializer in the plugin-generated form. Decoding loops over element indices until
 * the decoder reports done, and throws MissingFieldException if no user arrived. Encoding always
 * writes the user. The suppressions and opt-in give access to the library's internal
 * generated-serializer types.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")
@file:OptIn(kotlinx.serialization.InternalSerializationApi::class)

package talnolor

import kotlinx.serialization.KSerializer
import kotlinx.serialization.MissingFieldException
import kotlinx.serialization.Serializable
import kotlinx.serialization.UnknownFieldException
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.CompositeDecoder
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.internal.GeneratedSerializer
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor

@Serializable(HciServiceRequestUserStore.UserStoreSerializer::class)
class HciServiceRequestUserStore(val user: User) : TalnolorRequest() {
    companion object UserStoreSerializer : GeneratedSerializer<HciServiceRequestUserStore> {
        override val descriptor: SerialDescriptor =
            PluginGeneratedSerialDescriptor("de.talnolor.hci.model.HCIServiceRequest_UserStore", this, 1).apply {
                // false marks the element as required, which matches the MissingFieldException
                // thrown below when it is absent.
                addElement("user", false)
            }

        override fun childSerializers(): Array<KSerializer<*>> {
            return arrayOf(User.serializer())
        }

        override fun deserialize(decoder: Decoder): HciServiceRequestUserStore {
            val descriptor = descriptor
            val compositeDecoder = decoder.beginStructure(descriptor)

            var user: User? = null

            compositeDecoder.decodeSequentially()
            var decodingComplete = true
            // The loop runs while the flag is true; DECODE_DONE clears it, and any index other
            // than 0 throws UnknownFieldException.
            while (decodingComplete) {
                when (val index = compositeDecoder.decodeElementIndex(descriptor)) {
                    CompositeDecoder.DECODE_DONE -> decodingComplete = false
                    0 -> {
                        // If the user element repeats, the earlier user is passed as the previous
                        // value.
                        user = compositeDecoder.decodeSerializableElement(descriptor, 0, User.serializer(), user)
                    }
                    else -> throw UnknownFieldException(index)
                }
            }

            compositeDecoder.endStructure(descriptor)

            // The exception names both the field and the descriptor's serial name.
            return HciServiceRequestUserStore(
                 user ?: throw MissingFieldException("user", descriptor.serialName)
            )
        }

        override fun serialize(encoder: Encoder, value: HciServiceRequestUserStore) {
            val descriptor = descriptor
            val compositeEncoder = encoder.beginStructure(descriptor)
            compositeEncoder.encodeSerializableElement(descriptor, 0, User.serializer(), value.user)
            compositeEncoder.endStructure(descriptor)
        }

    }
}
