/*
 * Maps a subscription result interval to and from a structured format through a hand-written
 * serializer. Six elements must be present: the two locations, period, status, subscription id and
 * time. The other ten fall back to empty lists, false or null. deserialize reads elements in any
 * order by index, records each one in a bit mask and rejects input that lacks a required element.
 * serialize always writes the six required elements, and writes each optional one only when it
 * differs from its default or the encoder asks for defaults.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package talnolor

import kotlinx.serialization.ExperimentalSerializationApi
import kotlinx.serialization.InternalSerializationApi
import kotlinx.serialization.KSerializer
import kotlinx.serialization.Required
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import kotlinx.serialization.UnknownFieldException
import kotlinx.serialization.builtins.ListSerializer
import kotlinx.serialization.builtins.nullable
import kotlinx.serialization.builtins.serializer
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.internal.GeneratedSerializer
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor
import kotlinx.serialization.internal.throwMissingFieldException

/**
 * Each constructor parameter's position matches its descriptor index. The defaults here are the
 * values that serialize omits and that deserialize restores.
 */
@Serializable(with = SubscriptionResultInterval.SubscriptionResultSerializer::class)
class SubscriptionResultInterval(
    @Required
    @SerialName("arrLoc")
    val arrivalLocation: HciLocation,
    
    @Required
    @SerialName("depLoc")
    val departureLocation: HciLocation,
    
    @Required
    @SerialName("period")
    val period: Int,
    
    @Required
    @SerialName("status")
    val status: SubscrStatus,
    
    @Required
    @SerialName("subscrId")
    val subscriptionId: Int,
    
    @Required
    @SerialName("time")
    val time: String,
    
    @SerialName("channels")
    val channels: List<SubscrChannel> = emptyList(),
    
    @SerialName("jnyFltrL")
    val journeyFilters: List<JourneyFilter> = emptyList(),
    
    @SerialName("viaLocL")
    val viaLocations: List<HciLocation> = emptyList(),
    
    @SerialName("baim")
    val baim: Boolean = false,
    
    @SerialName("chgTimeProfile")
    val changeTimeProfile: ChangeTimeProfile? = null,
    
    @SerialName("ctxRecon")
    val contextRecon: String? = null,
    
    @SerialName("externalId")
    val externalId: String? = null,
    
    @SerialName("language")
    val language: String? = null,
    
    @SerialName("maxChg")
    val maxChanges: Int? = null,
    
    @SerialName("minChgTime")
    val minChangeTime: Int? = null,
) {
    @OptIn(InternalSerializationApi::class, ExperimentalSerializationApi::class)
    object SubscriptionResultSerializer : GeneratedSerializer<SubscriptionResultInterval> {
        /**
         * Element indices follow addElement order, from 0 for arrLoc through 15 for minChgTime.
         * The second argument marks an element optional, which holds for indices 6 to 15.
         */
        override val descriptor: SerialDescriptor = PluginGeneratedSerialDescriptor("de.talnolor.hci.model.HCISubscrResultIntvl", this, 16).apply {
            addElement("arrLoc", false)
            addElement("depLoc", false)
            addElement("period", false)
            addElement("status", false)
            addElement("subscrId", false)
            addElement("time", false)
            addElement("channels", true)
            addElement("jnyFltrL", true)
            addElement("viaLocL", true)
            addElement("baim", true)
            addElement("chgTimeProfile", true)
            addElement("ctxRecon", true)
            addElement("externalId", true)
            addElement("language", true)
            addElement("maxChg", true)
            addElement("minChgTime", true)
        }
        /**
         * Returns one serializer per descriptor element in index order. The nullable wrappers
         * match the properties that default to null.
         */
        override fun childSerializers(): Array<KSerializer<*>> {
                return arrayOf(
                    HciLocation.serializer(),
                    HciLocation.serializer(),
                    Int.serializer(),
                    SubscrStatus.serializer(),
                    Int.serializer(),
                    String.serializer(),
                    ListSerializer(SubscrChannel.serializer()),
                    ListSerializer(JourneyFilter.serializer()),
                    ListSerializer(HciLocation.serializer()),
                    Boolean.serializer(),
                    ChangeTimeProfile.serializer().nullable,
                    String.serializer().nullable,
                    String.serializer().nullable,
                    String.serializer().nullable,
                    Int.serializer().nullable,
                    Int.serializer().nullable,
                )
            }
        /**
         * Decodes elements in whatever order the decoder returns their indices until it reports
         * the end, then checks the required set and builds the instance.
         */
        override fun deserialize(decoder: Decoder): SubscriptionResultInterval {
            val key = descriptor
            // The descriptor is passed as the key to every element call, which ties each index to
            // the names listed in the descriptor.
            val structure = decoder.beginStructure(key)
            structure.decodeSequentially()
            // Bit n is set once element n has been read. For example, reading only arrLoc and time
            // gives 1 or 32 = 33.
            var seen = 0
            var time: String? = null
            var status: SubscrStatus? = null
            var arrivalLocation: HciLocation? = null
            var departureLocation: HciLocation? = null
            // period and subscriptionId start at 0 as placeholders, so only the bit mask, not the
            // value, shows whether they were read.
            var period = 0
            var subscriptionId = 0
            var channels: List<SubscrChannel>? = null
            var journeyFilters: List<JourneyFilter>? = null
            var viaLocations: List<HciLocation>? = null
            var baim = false
            var changeTimeProfile: ChangeTimeProfile? = null
            var contextRecon: String? = null
            var externalId: String? = null
            var language: String? = null
            var maxChanges: Int? = null
            var minChangeTime: Int? = null
            var flag = true
            while (flag) {
                val index = structure.decodeElementIndex(key)
                // An index of -1 is CompositeDecoder.DECODE_DONE and ends the loop. Any index
                // above 15 throws UnknownFieldException.
                when (index) {
                    -1    -> flag = false
                    0     -> {
                        // The current value is passed as the previous one, so if a key repeats,
                        // the serializer receives the earlier decoded result.
                        arrivalLocation = structure.decodeSerializableElement(key, 0, HciLocation.serializer(), arrivalLocation)
                        seen = seen or 1
                    }
                    1     -> {
                        departureLocation = structure.decodeSerializableElement(key, 1, HciLocation.serializer(), departureLocation)
                        seen = seen or 2
                    }
                    2     -> {
                        // Primitive elements are decoded directly, with no previous value
                        // involved.
                        period = structure.decodeIntElement(key, 2)
                        seen = seen or 4
                    }
                    3     -> {
                        status = structure.decodeSerializableElement(key, 3, SubscrStatus.serializer(), status)
                        seen = seen or 8
                    }
                    4     -> {
                        subscriptionId = structure.decodeIntElement(key, 4)
                        seen = seen or 16
                    }
                    5     -> {
                        time = structure.decodeStringElement(key, 5)
                        seen = seen or 32
                    }
                    6     -> {
                        channels = structure.decodeSerializableElement(key, 6, ListSerializer(SubscrChannel.serializer()), channels)
                        seen = seen or 64
                    }
                    7     -> {
                        journeyFilters = structure.decodeSerializableElement(key, 7, ListSerializer(JourneyFilter.serializer()), journeyFilters)
                        seen = seen or 128
                    }
                    8     -> {
                        viaLocations = structure.decodeSerializableElement(key, 8, ListSerializer(HciLocation.serializer()), viaLocations)
                        seen = seen or 256
                    }
                    9     -> {
                        baim = structure.decodeBooleanElement(key, 9)
                        seen = seen or 512
                    }
                    10    -> {
                        // Nullable elements use the nullable decode, so an explicit null in the
                        // input is accepted and stored as null.
                        changeTimeProfile = structure.decodeNullableSerializableElement(key, 10, ChangeTimeProfile.serializer(), changeTimeProfile)
                        seen = seen or 1024
                    }
                    11    -> {
                        contextRecon = structure.decodeNullableSerializableElement(key, 11, String.serializer(), contextRecon)
                        seen = seen or 2048
                    }
                    12    -> {
                        externalId = structure.decodeNullableSerializableElement(key, 12, String.serializer(), externalId)
                        seen = seen or 4096
                    }
                    13    -> {
                        language = structure.decodeNullableSerializableElement(key, 13, String.serializer(), language)
                        seen = seen or 8192
                    }
                    14    -> {
                        maxChanges = structure.decodeNullableSerializableElement(key, 14, Int.serializer(), maxChanges)
                        seen = seen or 16384
                    }
                    15    -> {
                        minChangeTime = structure.decodeNullableSerializableElement(key, 15, Int.serializer(), minChangeTime)
                        seen = seen or 32768
                    }
                    else  -> throw UnknownFieldException(index)
                }
            }
            // endStructure is called before the required check, so the whole structure is consumed
            // even when that check then fails.
            structure.endStructure(key)
            // the first six elements are required
            if ((seen and 63) != 63) {
                // 63 covers bits 0 through 5. If time is missing, the mask lacks 32, so seen and
                // 63 gives 31, and both masks are handed over so that the absent elements can be
                // named.
                throwMissingFieldException(seen, 63, key)
            }
            // The !! assertions hold because the mask check passed. Absent list elements become
            // empty lists, absent nullable ones keep their null start values, and baim stays
            // false.
            return SubscriptionResultInterval(arrivalLocation!!, departureLocation!!, period, status!!, subscriptionId, time!!, channels ?: emptyList(), journeyFilters ?: emptyList(), viaLocations ?: emptyList(), baim, changeTimeProfile, contextRecon, externalId, language, maxChanges, minChangeTime)
        }
        /**
         * Writes the six required elements unconditionally, in index order.
         */
        override fun serialize(encoder: Encoder, obj: SubscriptionResultInterval) {
            val key = descriptor
            val structure = encoder.beginStructure(key)
            structure.encodeSerializableElement(key, 0, HciLocation.serializer(), obj.arrivalLocation)
            structure.encodeSerializableElement(key, 1, HciLocation.serializer(), obj.departureLocation)
            structure.encodeIntElement(key, 2, obj.period)
            structure.encodeSerializableElement(key, 3, SubscrStatus.serializer(), obj.status)
            structure.encodeIntElement(key, 4, obj.subscriptionId)
            structure.encodeStringElement(key, 5, obj.time)
            // An optional element is skipped when it equals its default and the format does not
            // ask for defaults. For example, an empty channels list is then left out and decodes
            // back as an empty list.
            if (structure.shouldEncodeElementDefault(key, 6) || obj.channels != emptyList<SubscrChannel>()) {
                structure.encodeSerializableElement(key, 6, ListSerializer(SubscrChannel.serializer()), obj.channels)
            }
            if (structure.shouldEncodeElementDefault(key, 7) || obj.journeyFilters != emptyList<JourneyFilter>()) {
                structure.encodeSerializableElement(key, 7, ListSerializer(JourneyFilter.serializer()), obj.journeyFilters)
            }
            if (structure.shouldEncodeElementDefault(key, 8) || obj.viaLocations != emptyList<HciLocation>()) {
                structure.encodeSerializableElement(key, 8, ListSerializer(HciLocation.serializer()), obj.viaLocations)
            }
            // baim is written only when true, unless defaults are requested, since false is its
            // default.
            if (structure.shouldEncodeElementDefault(key, 9) || obj.baim) {
                structure.encodeBooleanElement(key, 9, obj.baim)
            }
            // For nullable elements a null value is omitted under the same rule. It is written as
            // an explicit null only when defaults are requested.
            if (structure.shouldEncodeElementDefault(key, 10) || obj.changeTimeProfile != null) {
                structure.encodeNullableSerializableElement(key, 10, ChangeTimeProfile.serializer(), obj.changeTimeProfile)
            }
            if (structure.shouldEncodeElementDefault(key, 11) || obj.contextRecon != null) {
                structure.encodeNullableSerializableElement(key, 11, String.serializer(), obj.contextRecon)
            }
            if (structure.shouldEncodeElementDefault(key, 12) || obj.externalId != null) {
                structure.encodeNullableSerializableElement(key, 12, String.serializer(), obj.externalId)
            }
            if (structure.shouldEncodeElementDefault(key, 13) || obj.language != null) {
                structure.encodeNullableSerializableElement(key, 13, String.serializer(), obj.language)
            }
            if (structure.shouldEncodeElementDefault(key, 14) || obj.maxChanges != null) {
                structure.encodeNullableSerializableElement(key, 14, Int.serializer(), obj.maxChanges)
            }
            if (structure.shouldEncodeElementDefault(key, 15) || obj.minChangeTime != null) {
                structure.encodeNullableSerializableElement(key, 15, Int.serializer(), obj.minChangeTime)
            }
            // Closes the structure opened at the start; every element write must happen between
            // beginStructure and this call.
            structure.endStructure(key)
        }
        /**
         * The class has no type parameters, so there are no type argument serializers.
         */
        override fun typeParametersSerializers(): Array<KSerializer<*>> {
            return emptyArray()
        }
    }
}
