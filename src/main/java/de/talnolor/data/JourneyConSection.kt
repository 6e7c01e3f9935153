/*
 * Defines a journey leg of a connection and a hand-written kotlinx.serialization serializer that
 * turns it into and out of a 16-element structure. The data class carries the leg's journey, stop
 * sequence, timing, messages and map data, and answers the ConSection interface mostly by reading
 * from journey, stops and gisData. The nested Serializer describes the fields with a descriptor
 * whose element order is shared with the serializer list, the decoding loop and the encoding
 * steps. A companion array caches the enum and list serializers that both directions look up by
 * element index.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")
@file:OptIn(kotlinx.serialization.InternalSerializationApi::class)

package de.talnolor.data

import kotlinx.serialization.internal.ArrayListSerializer
import kotlinx.serialization.internal.BooleanSerializer
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.internal.EMPTY_SERIALIZER_ARRAY
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.internal.GeneratedSerializer
import kotlinx.serialization.internal.IntSerializer
import kotlinx.serialization.KSerializer
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor
import talnolor.Section
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.Serializable
import kotlinx.serialization.internal.StringSerializer
import kotlinx.serialization.UnknownFieldException
import kotlinx.serialization.internal.createSimpleEnumSerializer
import kotlinx.serialization.builtins.nullable
import kotlinx.serialization.internal.throwMissingFieldException

/**
 * One leg of a connection driven by a single Journey; only journey and stops lack constructor
 * defaults, and gisData is the only mutable property, so replacing it changes equals and hashCode.
 */
@Serializable(with = JourneyConSection.Serializer::class)
data class JourneyConSection(
    val journey: Journey,
    override val type: TalnolorDataTypes.ConSectionType = TalnolorDataTypes.ConSectionType.JOURNEY,
    override val stops: StopSequence,
    val duration: Int = -1,
    override val distance: Int = -1,
    val changeRating: TalnolorDataTypes.ChangeRating = TalnolorDataTypes.ChangeRating.NO_INFO,
    val changeDuration: Int = 0,
    val messages: List<Message2> = emptyList(),
    var gisData: GisData = GisData(),
    val isSubscribable: Boolean = false,
    val changeText: String? = null,
    val secId: String? = null,
    val partialSearchContext: PartialSearchContext = PartialSearchContext(null, null),
    val isHidden: Boolean = false,
    val isIndoor: Boolean = false,
    override val trafficInformation: TrafficInformation? = null
) : ConSection {

    /**
     * Builds a new two-item list on each read: the stop sequence (through location) followed by
     * the current gisData.
     */
    override val sections: List<Section> get() = listOf(location, gisData)

    /**
     * Indexes straight into messages, so any i outside 0 until getMessageCount() fails as a normal
     * List access does.
     */
    override fun getMessage(i: Int) = messages[i]
    override fun getMessageCount() = messages.size

    /**
     * Icon and name both come from the journey's product, while product further down comes from
     * gisData instead.
     */
    override val icon get() = journey.product.icon

    /**
     * Returns true for every instance, whatever was decoded.
     */
    override val isRealtime get() = true

    override val name get() = journey.product.name

    /**
     * Reads the name of the first stop's location; arrivalName likewise uses the last stop.
     */
    override val departureName get() = departure.location.name

    override val durationMinutes get() = duration

    override val departure get() = stops.first()

    override val arrivalName get() = arrival.location.name

    /**
     * Returns the same element as arrival, the last entry of stops.
     */
    override val arrivalTime get() = location.last()

    /**
     * The interface index is answered with changeDuration, so it is 0 unless a change duration was
     * set.
     */
    override val index get() = changeDuration

    override val location get() = stops

    /**
     * isPartial mirrors isIndoor and isWalk mirrors isHidden; neither has its own backing field.
     */
    override val isPartial get() = isIndoor

    override val isWalk get() = isHidden

    override val product get() = gisData.product

    override val destination get() = journey.overviewStyle

    override val arrival get() = stops.last()

    /**
     * True only when the journey's problem state equals CANCEL; every other state, including none,
     * gives false.
     */
    override val isCancelled get() = journey.problemState == TalnolorDataTypes.ProblemState.CANCEL

    /**
     * Read and write alias of gisData; setting it replaces gisData on this instance.
     */
    override var attributes: GisData
        get() = gisData
        set(value) { gisData = value }

    companion object {
        // Only the enum and list serializers are cached here; the other slots stay empty
        @Suppress("UNCHECKED_CAST")
        private val childSerializers = arrayOf(
            null,
            createSimpleEnumSerializer(
                "de.talnolor.data.TalnolorDataTypes.ConSectionType",
                TalnolorDataTypes.ConSectionType.values()
            ),
            null,
            null,
            null,
            createSimpleEnumSerializer(
                "de.talnolor.data.TalnolorDataTypes.ChangeRating",
                TalnolorDataTypes.ChangeRating.values()
            ),
            null,
            ArrayListSerializer(Message2.serializer()),
            null,
            null,
            null,
            null,
            null,
            null,
            null,
            null
        ) as Array<KSerializer<Any?>?>
    }

    object Serializer : GeneratedSerializer<JourneyConSection> {
        /**
         * Element indexes come from the addElement order, so they must match the constructor
         * order, the childSerializers arrays and the when branches in deserialize.
         */
        override val descriptor: SerialDescriptor =
            PluginGeneratedSerialDescriptor("de.talnolor.data.JourneyConSection", this, 16).apply {
                // The second argument marks an element optional; only journey and stops are false,
                // which is why the decoder requires exactly those two.
                addElement("journey", false)
                addElement("type", true)
                addElement("stops", false)
                addElement("duration", true)
                addElement("distance", true)
                addElement("changeRating", true)
                addElement("changeDuration", true)
                addElement("messages", true)
                addElement("gisData", true)
                addElement("isSubscribable", true)
                addElement("changeText", true)
                addElement("secId", true)
                addElement("partialSearchContext", true)
                addElement("isHidden", true)
                addElement("isIndoor", true)
                addElement("trafficInformation", true)
            }

        /**
         * The class has no type parameters, so no parameter serializers are supplied.
         */
        override fun typeParametersSerializers(): Array<KSerializer<*>> = EMPTY_SERIALIZER_ARRAY

        /**
         * Returns one serializer per descriptor index, with nullable wrappers for changeText,
         * secId and trafficInformation; the non-null assertions hold because slots 1, 5 and 7 of
         * the cached array are filled.
         */
        override fun childSerializers(): Array<KSerializer<*>> {
            return arrayOf(
                Journey.serializer(),
                childSerializers[1]!!,
                StopSequence.serializer(),
                IntSerializer,
                IntSerializer,
                childSerializers[5]!!,
                IntSerializer,
                childSerializers[7]!!,
                GisData.serializer(),
                BooleanSerializer,
                StringSerializer.nullable,
                StringSerializer.nullable,
                PartialSearchContext.serializer(),
                BooleanSerializer,
                BooleanSerializer,
                TrafficInformation.serializer().nullable
            )
        }

        /**
         * Reads elements in whatever order the decoder reports them, records each seen index in
         * specBits, then fills absent fields with the constructor defaults.
         */
        override fun deserialize(decoder: Decoder): JourneyConSection {
            val desc = descriptor
            val seq = decoder.beginStructure(desc)
            // The cached serializers are typed for Any?, so the enum and list results below are
            // cast back to their real types.
            val serializers = childSerializers
            seq.decodeSequentially()
            // Bit n is set when element n is read, e.g. reading journey and duration gives 0x1 or
            // 0x8 = 0x9.
            var specBits = 0
            var journey: Journey? = null
            var type: TalnolorDataTypes.ConSectionType? = null
            var stops: StopSequence? = null
            // Primitive fields start at the constructor defaults, so an absent element leaves the
            // same value the constructor would have used.
            var duration = -1
            var distance = -1
            var changeRating: TalnolorDataTypes.ChangeRating? = null
            var changeDuration = 0
            var messages: List<Message2>? = null
            var gisData: GisData? = null
            var isSubscribable = false
            var changeText = null as String?
            var secId = null as String?
            var partialSearchContext: PartialSearchContext? = null
            var isHidden = false
            var isIndoor = false
            var trafficInformation = null as TrafficInformation?
            main@ while (true) {
                // A negative one ends the loop; any index above 15 reaches the else branch and
                // throws UnknownFieldException.
                val index = seq.decodeElementIndex(desc)
                when (index) {
                    -1 -> break@main
                    0 -> {
                        // The value read so far is passed as the previous value, so a repeated
                        // element is handed to the serializer together with the earlier result.
                        journey = seq.decodeSerializableElement(desc, 0, Journey.serializer(), journey)
                        specBits = specBits or 0x1
                    }
                    1 -> {
                        type = seq.decodeSerializableElement(desc, 1, serializers[1]!!, type) as TalnolorDataTypes.ConSectionType?
                        specBits = specBits or 0x2
                    }
                    2 -> {
                        stops = seq.decodeSerializableElement(desc, 2, StopSequence.serializer(), stops)
                        specBits = specBits or 0x4
                    }
                    3 -> {
                        duration = seq.decodeIntElement(desc, 3)
                        specBits = specBits or 0x8
                    }
                    4 -> {
                        distance = seq.decodeIntElement(desc, 4)
                        specBits = specBits or 0x10
                    }
                    5 -> {
                        changeRating = seq.decodeSerializableElement(desc, 5, serializers[5]!!, changeRating) as TalnolorDataTypes.ChangeRating?
                        specBits = specBits or 0x20
                    }
                    6 -> {
                        changeDuration = seq.decodeIntElement(desc, 6)
                        specBits = specBits or 0x40
                    }
                    7 -> {
                        messages = seq.decodeSerializableElement(desc, 7, serializers[7]!!, messages) as List<Message2>?
                        specBits = specBits or 0x80
                    }
                    8 -> {
                        gisData = seq.decodeSerializableElement(desc, 8, GisData.serializer(), gisData)
                        specBits = specBits or 0x100
                    }
                    9 -> {
                        isSubscribable = seq.decodeBooleanElement(desc, 9)
                        specBits = specBits or 0x200
                    }
                    10 -> {
                        changeText = seq.decodeNullableSerializableElement(desc, 10, StringSerializer, changeText)
                        specBits = specBits or 0x400
                    }
                    11 -> {
                        secId = seq.decodeNullableSerializableElement(desc, 11, StringSerializer, secId)
                        specBits = specBits or 0x800
                    }
                    12 -> {
                        partialSearchContext = seq.decodeSerializableElement(desc, 12, PartialSearchContext.serializer(), partialSearchContext)
                        specBits = specBits or 0x1000
                    }
                    13 -> {
                        isHidden = seq.decodeBooleanElement(desc, 13)
                        specBits = specBits or 0x2000
                    }
                    14 -> {
                        isIndoor = seq.decodeBooleanElement(desc, 14)
                        specBits = specBits or 0x4000
                    }
                    15 -> {
                        trafficInformation = seq.decodeNullableSerializableElement(desc, 15, TrafficInformation.serializer(), trafficInformation)
                        specBits = specBits or 0x8000
                    }
                    else -> throw UnknownFieldException(index)
                }
            }
            // Ends the structure before the required-field check, so the missing-field error is
            // raised only after all input has been consumed.
            seq.endStructure(desc)
            // journey and stops have no default value and must be present
            if (5 != (specBits and 5)) {
                // Mask 5 is bits 0x1 and 0x4; for example specBits 0x9 gives 0x9 and 5 = 1, not 5,
                // so the error reports that stops is missing.
                throwMissingFieldException(specBits, 5, desc)
            }
            // The non-null assertions are reached only after the mask check, and the elvis
            // operators supply defaults for non-primitive fields that were never read.
            return JourneyConSection(
                journey!!,
                type ?: TalnolorDataTypes.ConSectionType.JOURNEY,
                stops!!,
                duration,
                distance,
                changeRating ?: TalnolorDataTypes.ChangeRating.NO_INFO,
                changeDuration,
                messages ?: emptyList(),
                gisData ?: GisData(),
                isSubscribable,
                changeText,
                secId,
                partialSearchContext ?: PartialSearchContext(null, null),
                isHidden,
                isIndoor,
                trafficInformation
            )
        }

        /**
         * Writes journey and stops unconditionally and every other element only when the format
         * asks for defaults or the value differs from its constructor default.
         */
        override fun serialize(encoder: Encoder, value: JourneyConSection) {
            val desc = descriptor
            val out = encoder.beginStructure(desc)
            out.encodeSerializableElement(desc, 0, Journey.serializer(), value.journey)
            // For example, a type of JOURNEY is left out unless shouldEncodeElementDefault returns
            // true for index 1.
            if (out.shouldEncodeElementDefault(desc, 1) || value.type != TalnolorDataTypes.ConSectionType.JOURNEY) {
                out.encodeSerializableElement(desc, 1, childSerializers[1]!!, value.type)
            }
            out.encodeSerializableElement(desc, 2, StopSequence.serializer(), value.stops)
            // A duration of -1 matches the default and is skipped, while 0 or 45 is written.
            if (out.shouldEncodeElementDefault(desc, 3) || value.duration != -1) {
                out.encodeIntElement(desc, 3, value.duration)
            }
            if (out.shouldEncodeElementDefault(desc, 4) || value.distance != -1) {
                out.encodeIntElement(desc, 4, value.distance)
            }
            if (out.shouldEncodeElementDefault(desc, 5) || value.changeRating != TalnolorDataTypes.ChangeRating.NO_INFO) {
                out.encodeSerializableElement(desc, 5, childSerializers[5]!!, value.changeRating)
            }
            if (out.shouldEncodeElementDefault(desc, 6) || value.changeDuration != 0) {
                out.encodeIntElement(desc, 6, value.changeDuration)
            }
            // The list is compared with an empty list by equality, so any non-empty messages list
            // is written.
            if (out.shouldEncodeElementDefault(desc, 7) || value.messages != emptyList<Any>()) {
                out.encodeSerializableElement(desc, 7, childSerializers[7]!!, value.messages)
            }
            // The comparison builds a fresh GisData() and uses equals, so whether this element is
            // written depends on how GisData defines equality.
            if (out.shouldEncodeElementDefault(desc, 8) || value.gisData != GisData()) {
                out.encodeSerializableElement(desc, 8, GisData.serializer(), value.gisData)
            }
            if (out.shouldEncodeElementDefault(desc, 9) || value.isSubscribable) {
                out.encodeBooleanElement(desc, 9, value.isSubscribable)
            }
            if (out.shouldEncodeElementDefault(desc, 10) || value.changeText != null) {
                out.encodeNullableSerializableElement(desc, 10, StringSerializer, value.changeText)
            }
            if (out.shouldEncodeElementDefault(desc, 11) || value.secId != null) {
                out.encodeNullableSerializableElement(desc, 11, StringSerializer, value.secId)
            }
            // Compared by equality against a new PartialSearchContext(null, null), in the same way
            // as gisData.
            if (out.shouldEncodeElementDefault(desc, 12) || value.partialSearchContext != PartialSearchContext(null, null)) {
                out.encodeSerializableElement(desc, 12, PartialSearchContext.serializer(), value.partialSearchContext)
            }
            if (out.shouldEncodeElementDefault(desc, 13) || value.isHidden) {
                out.encodeBooleanElement(desc, 13, value.isHidden)
            }
            if (out.shouldEncodeElementDefault(desc, 14) || value.isIndoor) {
                out.encodeBooleanElement(desc, 14, value.isIndoor)
            }
            // A null trafficInformation is skipped unless defaults are requested, in which case
            // null itself is encoded.
            if (out.shouldEncodeElementDefault(desc, 15) || value.trafficInformation != null) {
                out.encodeNullableSerializableElement(desc, 15, TrafficInformation.serializer(), value.trafficInformation)
            }
            // Closes the structure opened above; every element write must come before this call.
            out.endStructure(desc)
        }
    }

}
