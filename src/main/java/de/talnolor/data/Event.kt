/*
 * Holds one event with its descriptions, location, date and time, and message list, and supplies a
 * hand-written kotlinx.serialization serializer for it. The serializer writes all thirteen
 * properties in a fixed index order and can read them back in any order. While reading, it keeps
 * each element in a local variable and sets one bit per index. It then passes the bits to the
 * secondary constructor, which throws a missing-field error unless every bit is set and otherwise
 * forwards to the primary constructor. The companion array caches the message-list serializer that
 * writing, reading and childSerializers share. As a Section, the event exposes its messages by
 * count and by index.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")
@file:OptIn(kotlinx.serialization.InternalSerializationApi::class)

package de.talnolor.data

import kotlinx.serialization.internal.BooleanSerializer
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.internal.EMPTY_SERIALIZER_ARRAY
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.internal.GeneratedSerializer
import talnolor.TalnolorDateTime
import talnolor.TalnolorDateTimeSerializer
import kotlinx.serialization.KSerializer
import kotlinx.serialization.builtins.ListSerializer
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor
import talnolor.Section
import kotlinx.serialization.Serializable
import kotlinx.serialization.internal.StringSerializer
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.UnknownFieldException
import kotlinx.serialization.builtins.nullable
import kotlinx.serialization.internal.throwMissingFieldException

/**
 * Binds Event to EventSerializer, so formats use the descriptor and element order defined below
 * instead of a plugin-generated one.
 */
@Serializable(with = Event.EventSerializer::class)
data class Event(
        val name: String,
        val description: String?,
        val additionalDescription: String?,
        val extId: String,
        val isAdmissionFree: Boolean,
        val iconId: String?,
        val category: String,
        val webViewUrl: String?,
        val location: Location,
        val dateTime: TalnolorDateTime,
        val imageUrl: String?,
        val groupId: String?,
        val messages: List<Message2>
) : Section {

    // Used by the serializer; all thirteen elements are required
    constructor(
            seen: Int,
            name: String?,
            description: String?,
            additionalDescription: String?,
            extId: String?,
            isAdmissionFree: Boolean,
            iconId: String?,
            category: String?,
            webViewUrl: String?,
            location: Location?,
            dateTime: TalnolorDateTime?,
            imageUrl: String?,
            groupId: String?,
            messages: List<Message2>?
    ) : this(
            run {
                // 0x1fff has the low thirteen bits set, one per element index 0 to 12. Nullable
                // elements are included, so an element decoded as null still sets its bit but an
                // absent one does not. For example, if every element except messages is decoded,
                // seen is 0x0fff; 0x0fff and 0x1fff gives 0x0fff, which differs from 0x1fff, so
                // the call throws.
                if (0x1fff != (seen and 0x1fff)) {
                    // Reports the elements whose bits are clear in seen, taking their names from
                    // the descriptor.
                    throwMissingFieldException(seen, 0x1fff, EventSerializer.descriptor)
                }
                // The check sits inside the first argument, so it runs before any of the !! casts
                // below; once every bit is set, each required element has been decoded into its
                // argument.
                name!!
            },
            description,
            additionalDescription,
            extId!!,
            isAdmissionFree,
            iconId,
            category!!,
            webViewUrl,
            location!!,
            dateTime!!,
            imageUrl,
            groupId,
            messages!!
    )

    override fun getMessageCount(): Int = messages.size

    /**
     * Delegates to the list, so an index outside 0 until getMessageCount() throws
     * IndexOutOfBoundsException.
     */
    override fun getMessage(index: Int): Message2 = messages[index]

    companion object {
        /**
         * Only index 12 holds a serializer, and the other slots stay null. The cast to
         * KSerializer<Any> lets the list serializer be stored in one array type; deserialize casts
         * its result back to List<Message2>.
         */
        @Suppress("UNCHECKED_CAST")
        @JvmField
        val serializers: Array<KSerializer<Any>?> = arrayOf(null, null, null, null, null, null, null, null, null, null, null, null, ListSerializer(Message2.serializer()) as KSerializer<Any>)
    }

    // Writes and reads all thirteen elements in order
    object EventSerializer : GeneratedSerializer<Event> {
        /**
         * All thirteen elements are marked non-optional with false, which matches the constructor
         * requiring every bit. The indices here must match those used in serialize, deserialize
         * and childSerializers.
         */
        override val descriptor: SerialDescriptor = PluginGeneratedSerialDescriptor("de.talnolor.data.Event", this, 13).apply {
            addElement("name", false)
            addElement("description", false)
            addElement("additionalDescription", false)
            addElement("extId", false)
            addElement("isAdmissionFree", false)
            addElement("iconId", false)
            addElement("category", false)
            addElement("webViewUrl", false)
            addElement("location", false)
            addElement("dateTime", false)
            addElement("imageUrl", false)
            addElement("groupId", false)
            addElement("messages", false)
        }

        /**
         * Event has no type parameters, so there are no parameter serializers to supply.
         */
        override fun typeParametersSerializers(): Array<KSerializer<*>> = EMPTY_SERIALIZER_ARRAY
        override fun serialize(encoder: Encoder, value: Event) {
            val desc = descriptor
            // Nullable elements go through encodeNullableSerializableElement, so a null is still
            // written as an element rather than skipped. This keeps the output acceptable to the
            // decoder, which requires all thirteen elements.
            val output = encoder.beginStructure(desc)
            output.encodeStringElement(desc, 0, value.name)
            output.encodeNullableSerializableElement(desc, 1, StringSerializer, value.description)
            output.encodeNullableSerializableElement(desc, 2, StringSerializer, value.additionalDescription)
            output.encodeStringElement(desc, 3, value.extId)
            output.encodeBooleanElement(desc, 4, value.isAdmissionFree)
            output.encodeNullableSerializableElement(desc, 5, StringSerializer, value.iconId)
            output.encodeStringElement(desc, 6, value.category)
            output.encodeNullableSerializableElement(desc, 7, StringSerializer, value.webViewUrl)
            output.encodeSerializableElement(desc, 8, Location.serializer(), value.location)
            output.encodeSerializableElement(desc, 9, TalnolorDateTimeSerializer, value.dateTime)
            output.encodeNullableSerializableElement(desc, 10, StringSerializer, value.imageUrl)
            output.encodeNullableSerializableElement(desc, 11, StringSerializer, value.groupId)
            // Uses the cached list serializer from the companion; the !! holds because index 12 is
            // the one non-null slot.
            output.encodeSerializableElement(desc, 12, serializers[12]!!, value.messages)
            output.endStructure(desc)
        }

        /**
         * The entries must follow descriptor index order. The nullable wrappers mark elements 1,
         * 2, 5, 7, 10 and 11 as accepting null.
         */
        override fun childSerializers(): Array<KSerializer<*>> {
            val s = serializers
            return arrayOf(
                    StringSerializer,
                    StringSerializer.nullable,
                    StringSerializer.nullable,
                    StringSerializer,
                    BooleanSerializer,
                    StringSerializer.nullable,
                    StringSerializer,
                    StringSerializer.nullable,
                    Location.serializer(),
                    TalnolorDateTimeSerializer,
                    StringSerializer.nullable,
                    StringSerializer.nullable,
                    s[12]!!)
        }

        @Suppress("UNCHECKED_CAST")
        override fun deserialize(decoder: Decoder): Event {
            val desc = descriptor
            val input = decoder.beginStructure(desc)

            val s = serializers
            input.decodeSequentially()
            // Bit i of bitMask0 records that element i was read; for example, index 4 sets 16 and
            // index 12 sets 4096.
            var bitMask0 = 0
            var local0: String? = null
            var local1: String? = null
            var local2: String? = null
            var local3: String? = null
            // local4 starts as false, but an unread isAdmissionFree still fails the constructor's
            // check because bit 16 stays clear.
            var local4 = false
            var local5: String? = null
            var local6: String? = null
            var local7: String? = null
            var local8: Location? = null
            var local9: TalnolorDateTime? = null
            var local10: String? = null
            var local11: String? = null
            var local12: List<Message2>? = null

            loop@ while (true) {
                // decodeElementIndex yields element indices in the order the input supplies them,
                // which may differ from serialize's order, and returns -1 once the structure ends.
                when (val i = input.decodeElementIndex(desc)) {
                    -1 -> break@loop
                    0 -> {
                        local0 = input.decodeStringElement(desc, 0)
                        bitMask0 = bitMask0 or 1
                    }
                    1 -> {
                        // The current value is passed in as the previous one. If an index appears
                        // twice, its bit is just set again and the later result is kept.
                        local1 = input.decodeNullableSerializableElement(desc, 1, StringSerializer, local1)
                        bitMask0 = bitMask0 or 2
                    }
                    2 -> {
                        local2 = input.decodeNullableSerializableElement(desc, 2, StringSerializer, local2)
                        bitMask0 = bitMask0 or 4
                    }
                    3 -> {
                        local3 = input.decodeStringElement(desc, 3)
                        bitMask0 = bitMask0 or 8
                    }
                    4 -> {
                        local4 = input.decodeBooleanElement(desc, 4)
                        bitMask0 = bitMask0 or 16
                    }
                    5 -> {
                        local5 = input.decodeNullableSerializableElement(desc, 5, StringSerializer, local5)
                        bitMask0 = bitMask0 or 32
                    }
                    6 -> {
                        local6 = input.decodeStringElement(desc, 6)
                        bitMask0 = bitMask0 or 64
                    }
                    7 -> {
                        local7 = input.decodeNullableSerializableElement(desc, 7, StringSerializer, local7)
                        bitMask0 = bitMask0 or 128
                    }
                    8 -> {
                        local8 = input.decodeSerializableElement(desc, 8, Location.serializer(), local8)
                        bitMask0 = bitMask0 or 256
                    }
                    9 -> {
                        local9 = input.decodeSerializableElement(desc, 9, TalnolorDateTimeSerializer, local9)
                        bitMask0 = bitMask0 or 512
                    }
                    10 -> {
                        local10 = input.decodeNullableSerializableElement(desc, 10, StringSerializer, local10)
                        bitMask0 = bitMask0 or 1024
                    }
                    11 -> {
                        local11 = input.decodeNullableSerializableElement(desc, 11, StringSerializer, local11)
                        bitMask0 = bitMask0 or 2048
                    }
                    12 -> {
                        // The cached serializer is typed as Any, so the decoded value is cast back
                        // to the list type here.
                        local12 = input.decodeSerializableElement(desc, 12, s[12]!!, local12) as List<Message2>
                        bitMask0 = bitMask0 or 4096
                    }
                    else -> throw UnknownFieldException(i)
                }
            }

            // The structure is closed before the object is built; the constructor then decides
            // whether every element was present.
            input.endStructure(desc)
            // The leading Int argument selects the secondary constructor, which validates bitMask0
            // before delegating.
            return Event(bitMask0, local0, local1, local2, local3, local4, local5, local6, local7, local8, local9, local10, local11, local12)
        }
    }
}
