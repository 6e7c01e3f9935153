/*
 * Serializes a feedback search result, holding lists of feedback entries, technical messages and
 * users, under the serial names feedbackL, techMsgL and userL. It does this through a companion
 * serializer written in the form the serialization plugin generates. Decoding reads elements by
 * index until the decoder reports done, and puts empty lists in place of absent ones. Encoding
 * leaves out empty lists unless the format asks for defaults. The suppressions and opt-in give
 * access to the library's internal generated-serializer types.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")
@file:OptIn(kotlinx.serialization.InternalSerializationApi::class)

package talnolor

import kotlinx.serialization.KSerializer
import kotlinx.serialization.Serializable
import kotlinx.serialization.UnknownFieldException
import kotlinx.serialization.builtins.ListSerializer
import kotlinx.serialization.builtins.serializer
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.CompositeDecoder
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.internal.GeneratedSerializer
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor

@Serializable(with = FeedbackSearchResult.FeedbackSearchResultSerializer::class)
class FeedbackSearchResult(
    val feedbackList: List<Feedback> = listOf(),
    val techMsgList: List<String> = listOf(),
    val userList: List<User> = listOf()
) : HciServiceResult() {

    companion object FeedbackSearchResultSerializer : GeneratedSerializer<FeedbackSearchResult> {

        /**
         * All three elements are optional, so input may omit any of them. Their order fixes
         * indices 0 to 2, which deserialize, serialize and the serializers array must all share.
         */
        override val descriptor: SerialDescriptor =
            PluginGeneratedSerialDescriptor("de.talnolor.hci.model.HCIServiceResult_FeedbackSearch", this, 3).apply {
                addElement("feedbackL", true)
                addElement("techMsgL", true)
                addElement("userL", true)
            }

        /**
         * Built once and also returned by childSerializers. The casts below rely on slot i holding
         * the list serializer for element i.
         */
        private val serializers = arrayOf<KSerializer<*>>(
            ListSerializer(Feedback.serializer()), ListSerializer(String.serializer()), ListSerializer(User.serializer())
        )

        override fun childSerializers(): Array<KSerializer<*>> = serializers

        override fun deserialize(decoder: Decoder): FeedbackSearchResult {
            val descriptor = descriptor
            val composite = decoder.beginStructure(descriptor)
            var feedbackList: List<Feedback>? = null
            var techMsgList: List<String>? = null
            var userList: List<User>? = null

            composite.decodeSequentially()
            mainloop@ while (true) {
                // An index outside 0..2 throws UnknownFieldException. A repeated index passes the
                // list decoded so far as the previous value.
                when (val index = composite.decodeElementIndex(descriptor)) {
                    CompositeDecoder.DECODE_DONE -> break@mainloop
                    0 -> {
                        feedbackList = composite.decodeSerializableElement(descriptor, 0, serializers[0] as KSerializer<List<Feedback>>, feedbackList)
                    }
                    1 -> {
                        techMsgList = composite.decodeSerializableElement(descriptor, 1, serializers[1] as KSerializer<List<String>>, techMsgList)
                    }
                    2 -> {
                        userList = composite.decodeSerializableElement(descriptor, 2, serializers[2] as KSerializer<List<User>>, userList)
                    }
                    else -> throw UnknownFieldException(index)
                }
            }
            composite.endStructure(descriptor)
            // An element that never appeared is still null here and becomes an empty list,
            // matching the constructor defaults.
            return FeedbackSearchResult(
                feedbackList = feedbackList ?: emptyList(),
                techMsgList = techMsgList ?: emptyList(),
                userList = userList ?: emptyList()
            )
        }

        override fun serialize(encoder: Encoder, value: FeedbackSearchResult) {
            val descriptor = descriptor
            val composite = encoder.beginStructure(descriptor)
            // Lists compare by contents, so an empty list of any element type counts as the
            // default. For example, with defaults off, techMsgList = [] is not written, and
            // decoding rebuilds it as an empty list.
            if (composite.shouldEncodeElementDefault(descriptor, 0) || value.feedbackList != emptyList<Any>()) {
                composite.encodeSerializableElement(descriptor, 0, serializers[0] as KSerializer<List<Feedback>>, value.feedbackList)
            }
            if (composite.shouldEncodeElementDefault(descriptor, 1) || value.techMsgList != emptyList<Any>()) {
                composite.encodeSerializableElement(descriptor, 1, serializers[1] as KSerializer<List<String>>, value.techMsgList)
            }
            if (composite.shouldEncodeElementDefault(descriptor, 2) || value.userList != emptyList<Any>()) {
                composite.encodeSerializableElement(descriptor, 2, serializers[2] as KSerializer<List<User>>, value.userList)
            }
            composite.endStructure(descriptor)
        }

    }

}
