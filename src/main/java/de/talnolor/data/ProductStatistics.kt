/*
 * Carries journey counts, an on-time percentage, and optional texts and styled icons for a
 * product, with -1 meaning an unknown count and null meaning an absent text or style. Its
 * serializer leaves out any element still at its default unless the encoder asks for defaults. It
 * reads elements in any order and records each one read as a bit. The bits go to the secondary
 * constructor, which keeps decoded values for set bits and substitutes defaults for clear ones. As
 * a result, absent elements and elements equal to their default decode the same. JSON input may
 * also use the alternative names attached in the descriptor.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")
@file:OptIn(kotlinx.serialization.InternalSerializationApi::class)

package de.talnolor.data

import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.internal.EMPTY_SERIALIZER_ARRAY
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.internal.GeneratedSerializer
import kotlinx.serialization.internal.IntSerializer
import kotlinx.serialization.json.JsonNames
import kotlinx.serialization.KSerializer
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor
import kotlinx.serialization.Serializable
import kotlinx.serialization.internal.StringSerializer
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.UnknownFieldException
import kotlinx.serialization.builtins.nullable
import kotlinx.serialization.internal.throwMissingFieldException

/**
 * Binds ProductStatistics to ProductStatisticsSerializer, so the optional elements and alternative
 * names below apply.
 */
@Serializable(with = ProductStatistics.ProductStatisticsSerializer::class)
class ProductStatistics(
        val totalJourneyCount: Int = -1,
        val ontimeJourneyCount: Int = -1,
        val cancelledJourneyCount: Int = -1,
        val onTimePercentage: Int = -1,
        val himText: String? = null,
        val rtText: String? = null,
        val himStyle: StyledProductIcon? = null,
        val rtStyle: StyledProductIcon? = null
) {

    // Used by the serializer; elements missing from the mask take their defaults
    constructor(
            seen: Int,
            totalJourneyCount: Int,
            ontimeJourneyCount: Int,
            cancelledJourneyCount: Int,
            onTimePercentage: Int,
            himText: String?,
            rtText: String?,
            himStyle: StyledProductIcon?,
            rtStyle: StyledProductIcon?
    ) : this(
            run {
                if ((seen and 0) != 0) {
                    throwMissingFieldException(seen, 0, ProductStatisticsSerializer.descriptor)
                }
                // For example, with seen equal to 5 (bits 1 and 4), totalJourneyCount and
                // cancelledJourneyCount come from the arguments. ontimeJourneyCount and
                // onTimePercentage become -1, and the four nullable properties become null.
                if ((seen and 1) == 0) -1 else totalJourneyCount
            },
            if ((seen and 2) == 0) -1 else ontimeJourneyCount,
            if ((seen and 4) == 0) -1 else cancelledJourneyCount,
            if ((seen and 8) == 0) -1 else onTimePercentage,
            if ((seen and 16) == 0) null else himText,
            if ((seen and 32) == 0) null else rtText,
            if ((seen and 64) == 0) null else himStyle,
            if ((seen and 128) == 0) null else rtStyle
    )

    // Accepts the short names (jCnt, jOnt, ...) as alternatives when reading JSON
    object ProductStatisticsSerializer : GeneratedSerializer<ProductStatistics> {
        // All eight elements are marked optional with true, matching the constructor defaults.
        // Each pushAnnotation attaches to the element added just before it, so jCnt belongs to
        // totalJourneyCount and rtIcon to rtStyle.
        override val descriptor: SerialDescriptor = PluginGeneratedSerialDescriptor("de.talnolor.data.ProductStatistics", this, 8).apply {
            addElement("totalJourneyCount", true)
            pushAnnotation(JsonNames("jCnt"))
            addElement("ontimeJourneyCount", true)
            pushAnnotation(JsonNames("jOnt"))
            addElement("cancelledJourneyCount", true)
            pushAnnotation(JsonNames("jCncl"))
            addElement("onTimePercentage", true)
            pushAnnotation(JsonNames("pOnt"))
            // himText and rtText are added without an alternative name, so only these names are
            // accepted for them.
            addElement("himText", true)
            addElement("rtText", true)
            addElement("himStyle", true)
            pushAnnotation(JsonNames("himIcon"))
            addElement("rtStyle", true)
            pushAnnotation(JsonNames("rtIcon"))
        }

        override fun typeParametersSerializers(): Array<KSerializer<*>> = EMPTY_SERIALIZER_ARRAY

        // The order must match the descriptor indices; the two style elements use nullable
        // StyledProductIcon serializers.
        override fun childSerializers(): Array<KSerializer<*>> {
            return arrayOf(
                    IntSerializer,
                    IntSerializer,
                    IntSerializer,
                    IntSerializer,
                    StringSerializer.nullable,
                    StringSerializer.nullable,
                    StyledProductIcon.serializer().nullable,
                    StyledProductIcon.serializer().nullable)
        }

        override fun serialize(encoder: Encoder, value: ProductStatistics) {
            val desc = descriptor
            val output = encoder.beginStructure(desc)
            // A count of -1 is skipped unless shouldEncodeElementDefault is true for the element.
            // On reading, the missing element becomes -1 again, so a stored -1 and an unknown
            // count give the same value after a round trip.
            if (output.shouldEncodeElementDefault(desc, 0) || value.totalJourneyCount != -1) {
                output.encodeIntElement(desc, 0, value.totalJourneyCount)
            }
            if (output.shouldEncodeElementDefault(desc, 1) || value.ontimeJourneyCount != -1) {
                output.encodeIntElement(desc, 1, value.ontimeJourneyCount)
            }
            if (output.shouldEncodeElementDefault(desc, 2) || value.cancelledJourneyCount != -1) {
                output.encodeIntElement(desc, 2, value.cancelledJourneyCount)
            }
            if (output.shouldEncodeElementDefault(desc, 3) || value.onTimePercentage != -1) {
                output.encodeIntElement(desc, 3, value.onTimePercentage)
            }
            // The same rule applies to the nullable elements, with null as the default. When
            // defaults are requested, null is written explicitly.
            if (output.shouldEncodeElementDefault(desc, 4) || value.himText != null) {
                output.encodeNullableSerializableElement(desc, 4, StringSerializer, value.himText)
            }
            if (output.shouldEncodeElementDefault(desc, 5) || value.rtText != null) {
                output.encodeNullableSerializableElement(desc, 5, StringSerializer, value.rtText)
            }
            if (output.shouldEncodeElementDefault(desc, 6) || value.himStyle != null) {
                output.encodeNullableSerializableElement(desc, 6, StyledProductIcon.serializer(), value.himStyle)
            }
            if (output.shouldEncodeElementDefault(desc, 7) || value.rtStyle != null) {
                output.encodeNullableSerializableElement(desc, 7, StyledProductIcon.serializer(), value.rtStyle)
            }
            output.endStructure(desc)
        }

        override fun deserialize(decoder: Decoder): ProductStatistics {
            val desc = descriptor
            val input = decoder.beginStructure(desc)

            input.decodeSequentially()
            var bitMask0 = 0
            // local0 to local3 start at 0 rather than -1, but that 0 never reaches the object: a
            // clear bit makes the constructor use -1 instead.
            var local0 = 0
            var local1 = 0
            var local2 = 0
            var local3 = 0
            var local4: String? = null
            var local5: String? = null
            var local6: StyledProductIcon? = null
            var local7: StyledProductIcon? = null

            loop@ while (true) {
                // Elements arrive in input order; -1 ends the loop, and any index above 7 throws
                // UnknownFieldException.
                when (val i = input.decodeElementIndex(desc)) {
                    -1 -> break@loop
                    0 -> {
                        local0 = input.decodeIntElement(desc, 0)
                        bitMask0 = bitMask0 or 1
                    }
                    1 -> {
                        local1 = input.decodeIntElement(desc, 1)
                        bitMask0 = bitMask0 or 2
                    }
                    2 -> {
                        local2 = input.decodeIntElement(desc, 2)
                        bitMask0 = bitMask0 or 4
                    }
                    3 -> {
                        local3 = input.decodeIntElement(desc, 3)
                        bitMask0 = bitMask0 or 8
                    }
                    4 -> {
                        // The previous value is passed in. If an element appears twice, its bit is
                        // set again and the later value is kept.
                        local4 = input.decodeNullableSerializableElement(desc, 4, StringSerializer, local4)
                        bitMask0 = bitMask0 or 16
                    }
                    5 -> {
                        local5 = input.decodeNullableSerializableElement(desc, 5, StringSerializer, local5)
                        bitMask0 = bitMask0 or 32
                    }
                    6 -> {
                        local6 = input.decodeNullableSerializableElement(desc, 6, StyledProductIcon.serializer(), local6)
                        bitMask0 = bitMask0 or 64
                    }
                    7 -> {
                        local7 = input.decodeNullableSerializableElement(desc, 7, StyledProductIcon.serializer(), local7)
                        bitMask0 = bitMask0 or 128
                    }
                    else -> throw UnknownFieldException(i)
                }
            }

            input.endStructure(desc)
            // The leading mask argument selects the secondary constructor, which fills the
            // defaults for elements never read.
            return ProductStatistics(bitMask0, local0, local1, local2, local3, local4, local5, local6, local7)
        }
    }
}
