/*
 * Holds six display fields and serializes them through a GeneratedSerializer spelled out in full.
 * Every field has a default, so deserialize never fails for a missing field. It records each
 * element read as bit (1 shl index) in seen1, and the secondary constructor substitutes the
 * default for every unread one. serialize writes a field only when it differs from that default or
 * the encoder asks for defaults, so both directions agree on what an omitted element means.
 * equals, hashCode and toString give value semantics over all six fields.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "UNCHECKED_CAST")

package talnolor

import androidx.compose.ui.graphics.Color
import kotlinx.serialization.InternalSerializationApi
import kotlinx.serialization.KSerializer
import kotlinx.serialization.UnknownFieldException
import kotlinx.serialization.builtins.nullable
import kotlinx.serialization.builtins.serializer
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.internal.GeneratedSerializer
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor

// Serialized through its companion's serializer(), written out below
class UsageClientMessage(
    val icon: String? = null,
    val text: String = "",
    val textColor: Color? = null,
    val description: String? = null,
    val descriptionTitle: String? = null,
    val descriptionButtonText: String? = null,
) {
    /**
     * Compares all six fields in declaration order; textColor uses Color's own equality.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is UsageClientMessage) return false
        if (icon != other.icon) return false
        if (text != other.text) return false
        if (textColor != other.textColor) return false
        if (description != other.description) return false
        if (descriptionTitle != other.descriptionTitle) return false
        if (descriptionButtonText != other.descriptionButtonText) return false
        return true
    }

    /**
     * Combines the six field hashes with multiplier 31, with null counting as 0, so messages equal
     * under equals hash alike. For example, with only text = "a" set: 0, then 31 * 0 + 97 = 97,
     * then each of the four later null steps multiplies by 31, giving 97 * 31^4 = 89581537.
     */
    override fun hashCode(): Int {
        var result = icon?.hashCode() ?: 0
        result = 31 * result + text.hashCode()
        result = 31 * result + (textColor?.hashCode() ?: 0)
        result = 31 * result + (description?.hashCode() ?: 0)
        result = 31 * result + (descriptionTitle?.hashCode() ?: 0)
        result = 31 * result + (descriptionButtonText?.hashCode() ?: 0)
        return result
    }

    /**
     * Lists every field by name; a null field prints as null.
     */
    override fun toString(): String {
        return "UsageClientMessage(icon=$icon, text=$text, textColor=$textColor, description=$description, descriptionTitle=$descriptionTitle, descriptionButtonText=$descriptionButtonText)"
    }

    // Used by the deserializer: fields whose bit is not set in seen1 take their defaults
    constructor(
        seen1: Int,
        icon: String?,
        text: String?,
        textColor: Color?,
        description: String?,
        descriptionTitle: String?,
        descriptionButtonText: String?,
    ) : this(
        if ((seen1 and 1) == 0) null else icon,
        if ((seen1 and 2) == 0) "" else text!!,
        if ((seen1 and 4) == 0) null else textColor,
        if ((seen1 and 8) == 0) null else description,
        if ((seen1 and 16) == 0) null else descriptionTitle,
        if ((seen1 and 32) == 0) null else descriptionButtonText,
    )

    /**
     * SERIALIZERS holds one ColorSerializer at index 2 for textColor. The other slots stay null
     * because the code below builds their serializers from String.serializer() at each use.
     */
    companion object {
        val SERIALIZERS: Array<KSerializer<*>?> = arrayOf(
            null,
            null,
            ColorSerializer(),
            null,
            null,
            null
        )

        // Returns the same Serializer object on every call.
        fun serializer(): KSerializer<UsageClientMessage> {
            return Serializer
        }
    }

    /**
     * Descriptor indexes 0 to 5 follow the constructor's parameter order, and the seen1 bits,
     * SERIALIZERS and the when branches below use the same numbering.
     */
    @OptIn(InternalSerializationApi::class)
    object Serializer : GeneratedSerializer<UsageClientMessage> {
        override val descriptor: SerialDescriptor

        init {
            val desc =
                PluginGeneratedSerialDescriptor("de.talnolor.spf.service.UsageClientMessage", this, 6)
            desc.addElement("icon", true)
            desc.addElement("text", true)
            desc.addElement("textColor", true)
            desc.addElement("description", true)
            desc.addElement("descriptionTitle", true)
            desc.addElement("descriptionButtonText", true)
            descriptor = desc
        }

        /**
         * text gets the non-null string serializer because its default is an empty string rather
         * than null. textColor wraps the Color serializer from SERIALIZERS with nullable.
         */
        override fun childSerializers(): Array<KSerializer<*>> {
            val serializers =
                SERIALIZERS
            val result = arrayOfNulls<KSerializer<*>>(6)
            val stringSerializer = String.serializer()
            result[0] = stringSerializer.nullable
            result[1] = stringSerializer
            result[2] = (serializers[2] as KSerializer<Color>).nullable
            result[3] = stringSerializer.nullable
            result[4] = stringSerializer.nullable
            result[5] = stringSerializer.nullable
            return result as Array<KSerializer<*>>
        }

        /**
         * Reads elements until decodeElementIndex returns -1, setting bit 1 shl index for each
         * one. For example, input holding only text and description ends with seen1 = 2 or 8 = 10,
         * so icon, textColor, descriptionTitle and descriptionButtonText come out null. An index
         * above 5 throws UnknownFieldException.
         */
        override fun deserialize(decoder: Decoder): UsageClientMessage {
            val desc = descriptor
            val input = decoder.beginStructure(desc)
            val serializers =
                SERIALIZERS
            input.decodeSequentially()
            var loop = true
            var seen1 = 0
            var icon: String? = null
            var text: String? = null
            var textColor: Color? = null
            var description: String? = null
            var descriptionTitle: String? = null
            var descriptionButtonText: String? = null
            while (loop) {
                val index = input.decodeElementIndex(desc)
                when (index) {
                    -1 -> loop = false

                    0 -> {
                        icon = input.decodeNullableSerializableElement(desc, 0, String.serializer(), icon) as String?
                        seen1 = seen1 or 1
                    }

                    1 -> {
                        // A non-null string read, so the text!! in the secondary constructor holds
                        // whenever bit 2 is set.
                        text = input.decodeStringElement(desc, 1)
                        seen1 = seen1 or 2
                    }

                    2 -> {
                        // The cast to KSerializer<Color?> only widens the type.
                        // decodeNullableSerializableElement handles a null marker itself and
                        // passes present values to ColorSerializer, with the previous textColor as
                        // previousValue.
                        textColor = input.decodeNullableSerializableElement(
                            desc,
                            2,
                            serializers[2] as KSerializer<Color?>,
                            textColor
                        ) as Color?
                        seen1 = seen1 or 4
                    }

                    3 -> {
                        description = input.decodeNullableSerializableElement(desc, 3, String.serializer(), description) as String?
                        seen1 = seen1 or 8
                    }

                    4 -> {
                        descriptionTitle =
                            input.decodeNullableSerializableElement(desc, 4, String.serializer(), descriptionTitle) as String?
                        seen1 = seen1 or 16
                    }

                    5 -> {
                        descriptionButtonText =
                            input.decodeNullableSerializableElement(desc, 5, String.serializer(), descriptionButtonText) as String?
                        seen1 = seen1 or 32
                    }

                    else -> throw UnknownFieldException(index)
                }
            }
            input.endStructure(desc)


            // seen1 goes to the secondary constructor, which replaces every field whose bit is
            // unset with its default.
            return UsageClientMessage(
                seen1,
                icon,
                text,
                textColor,
                description,
                descriptionTitle,
                descriptionButtonText
            )
        }

        /**
         * Each field is written only if the encoder wants defaults at that index or the value
         * differs from its default. For example, UsageClientMessage(text = "Hi") with defaults off
         * writes just the text element. Decoding that sets only bit 2 and restores the rest as
         * null.
         */
        override fun serialize(encoder: Encoder, value: UsageClientMessage) {
            val desc = descriptor
            val output = encoder.beginStructure(desc)
            if (output.shouldEncodeElementDefault(desc, 0) || value.icon != null) {
                output.encodeNullableSerializableElement(desc, 0, String.serializer(), value.icon)
            }
            // text is compared with the empty string because that, not null, is its default.
            if (output.shouldEncodeElementDefault(desc, 1) || value.text != "") {
                output.encodeStringElement(desc, 1, value.text)
            }
            // textColor is written through the same ColorSerializer instance that deserialize
            // reads it with.
            if (output.shouldEncodeElementDefault(desc, 2) || value.textColor != null) {
                output.encodeNullableSerializableElement(
                    desc,
                    2,
                    SERIALIZERS[2] as KSerializer<Color?>,
                    value.textColor
                )
            }
            if (output.shouldEncodeElementDefault(desc, 3) || value.description != null) {
                output.encodeNullableSerializableElement(desc, 3, String.serializer(), value.description)
            }
            if (output.shouldEncodeElementDefault(desc, 4) || value.descriptionTitle != null) {
                output.encodeNullableSerializableElement(desc, 4, String.serializer(), value.descriptionTitle)
            }
            if (output.shouldEncodeElementDefault(desc, 5) || value.descriptionButtonText != null) {
                output.encodeNullableSerializableElement(desc, 5, String.serializer(), value.descriptionButtonText)
            }
            output.endStructure(desc)
        }

        /**
         * The class has no type parameters, so no argument serializers are reported.
         */
        override fun typeParametersSerializers(): Array<KSerializer<*>> {
            return emptyArray()
        }
    }
}
