/*
 * Models a subscription notification and serializes it through a GeneratedSerializer spelled out
 * in full. Serializer.deserialize reads elements by index into locals and records each one read as
 * bit (1 shl index) in seen1. It then passes everything to the primary constructor, which rejects
 * input without status or userId and gives every unread optional field its default.
 * Serializer.serialize always writes status and userId, and writes any other field only when it
 * differs from that default or the encoder asks for defaults. Descriptor order, SERIALIZERS,
 * childSerializers, the when branches and the seen1 bits share one index numbering, so a field
 * moved in one must move in all.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "UNCHECKED_CAST")

package talnolor

import kotlinx.serialization.ExperimentalSerializationApi
import kotlinx.serialization.InternalSerializationApi
import kotlinx.serialization.KSerializer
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
 * Binding with = Serializer makes the nested object below the serializer used for this class,
 * instead of one derived from the constructor.
 */
@Serializable(with = SubscriptionNotification.Serializer::class)
@OptIn(InternalSerializationApi::class, ExperimentalSerializationApi::class)
class SubscriptionNotification(
    seen1: Int,
    status: SubscrStatus?,
    userId: String?,
    channels: List<SubscrChannel>?,
    conSubscr: SubscrConnection?,
    eventHistory: EventHistory?,
    intvlSubscr: AboBoardingResult?,
    jnySubscr: SubscrJourney?,
    rssSubscr: RssSubscription?,
    statSubscr: SubscriptionStatistics?,
    tagL: List<String>?,
    baim: Boolean,
    externalId: String?,
    language: String?,
    nPass: Int?,
    name: String?,
    subscrId: Int?,
) : TalnolorRequest(seen1.also {
    // status and userId are required
    if (3 != (it and 3)) {
        // This check runs inside the superclass argument, so it happens before any property below
        // is initialised. Mask 3 covers indexes 0 and 1. For example, seen1 = 6 (userId and
        // channels read) gives 6 and 3 = 2, so the exception reports status as missing, using the
        // descriptor's element names.
        throwMissingFieldException(it, 3, Serializer.descriptor)
    }
}) {
    // The !! relies on the check above: with bits 0 and 1 set, deserialize has filled status and
    // userId through non-null decoders.
    val status: SubscrStatus = status!!
    val userId: String = userId!!
    // Each optional field takes its default whenever its bit is clear, whatever argument was
    // passed. channels and tagL default to an empty list, baim to false and all the others to
    // null. With seen1 = 3, for instance, channels and tagL come out empty even if non-null lists
    // were passed in. When the bit is set, the list was read through a non-null list serializer,
    // which is what the !! relies on.
    val channels: List<SubscrChannel> = if ((seen1 and 4) == 0) listOf() else channels!!
    // For nullable fields with the bit set, an explicit null in the input is kept as null, so null
    // here can mean either absent or sent as null.
    val conSubscr: SubscrConnection? = if ((seen1 and 8) == 0) null else conSubscr
    val eventHistory: EventHistory? = if ((seen1 and 16) == 0) null else eventHistory
    val intvlSubscr: AboBoardingResult? = if ((seen1 and 32) == 0) null else intvlSubscr
    val jnySubscr: SubscrJourney? = if ((seen1 and 64) == 0) null else jnySubscr
    val rssSubscr: RssSubscription? = if ((seen1 and 128) == 0) null else rssSubscr
    val statSubscr: SubscriptionStatistics? = if ((seen1 and 256) == 0) null else statSubscr
    val tagL: List<String> = if ((seen1 and 512) == 0) listOf() else tagL!!
    // baim keeps its argument only when bit 1024 (index 10) is set; otherwise it is false even if
    // true was passed.
    val baim: Boolean = if ((seen1 and 1024) == 0) false else baim
    val externalId: String? = if ((seen1 and 2048) == 0) null else externalId
    val language: String? = if ((seen1 and 4096) == 0) null else language
    val nPass: Int? = if ((seen1 and 8192) == 0) null else nPass
    val name: String? = if ((seen1 and 16384) == 0) null else name
    val subscrId: Int? = if ((seen1 and 32768) == 0) null else subscrId

    // SERIALIZERS is created once and read by childSerializers, deserialize and serialize, so all
    // three use the same status and list serializer instances.
    companion object {
        /**
         * Positions match descriptor indexes: status, channels (list of SubscrChannel) and tagL (list of
         * strings) need explicit serializers; nulls mean the field's serializer is built
         * elsewhere.
         */
        val SERIALIZERS: Array<KSerializer<*>?> = arrayOf(
            SubscrStatus.serializer(),
            null,
            ListSerializer(SubscrChannel.serializer()),
            null,
            null,
            null,
            null,
            null,
            null,
            ListSerializer(String.serializer()),
            null,
            null,
            null,
            null,
            null,
            null,
        )

    }

    // Implements GeneratedSerializer, so the descriptor can ask childSerializers for its element
    // serializers. Every element position below is a descriptor index from 0 to 15.
    object Serializer : GeneratedSerializer<SubscriptionNotification> {

        /**
         * Assigned once in init. Every method below passes this same descriptor to beginStructure,
         * each element call and endStructure.
         */
        override val descriptor: SerialDescriptor

        init {
            // Registers this object as the owning serializer and reserves 16 elements, which is
            // the number of addElement calls that follow.
            val desc =
                PluginGeneratedSerialDescriptor("de.talnolor.hci.model.HCIServiceRequest_SubscrNotification", this, 16)
            // Elements are added in index order. false marks status and userId as required, and
            // true marks the remaining fourteen as optional, matching the defaults the constructor
            // applies.
            desc.addElement("status", false)
            desc.addElement("userId", false)
            desc.addElement("channels", true)
            desc.addElement("conSubscr", true)
            desc.addElement("eventHistory", true)
            desc.addElement("intvlSubscr", true)
            desc.addElement("jnySubscr", true)
            desc.addElement("rssSubscr", true)
            desc.addElement("statSubscr", true)
            desc.addElement("tagL", true)
            desc.addElement("baim", true)
            desc.addElement("externalId", true)
            desc.addElement("language", true)
            desc.addElement("nPass", true)
            desc.addElement("name", true)
            desc.addElement("subscrId", true)
            // The descriptor is only assigned after all sixteen elements are added, so no method
            // sees a partly built one.
            descriptor = desc
        }

        /**
         * Returns one serializer per descriptor index, in the same order;
         * PluginGeneratedSerialDescriptor builds each element's descriptor from these. Non-null
         * serializers sit at status, userId, channels, tagL and baim, whose constructor values are
         * never null. Nullable wrappers sit everywhere else.
         */
        override fun childSerializers(): Array<KSerializer<*>> {
            val serializers = SERIALIZERS
            // The array starts with all entries null, and every slot from 0 to 15 is filled below,
            // so the unchecked cast at the end does not hide a null entry.
            val result = arrayOfNulls<KSerializer<*>>(16)
            result[0] = serializers[0]
            // One String serializer and one Int serializer are reused for every string and int
            // slot, wrapped with nullable where the field may be null.
            val stringSerializer = String.serializer()
            result[1] = stringSerializer
            result[2] = serializers[2]
            // The object-typed optional fields at indexes 3 to 8 take their own serializers
            // wrapped with nullable, matching the nullable element reads in deserialize.
            result[3] = SubscrConnection.serializer().nullable
            result[4] = EventHistory.serializer().nullable
            result[5] = AboBoardingResult.serializer().nullable
            result[6] = SubscrJourney.serializer().nullable
            result[7] = RssSubscription.serializer().nullable
            result[8] = SubscriptionStatistics.serializer().nullable
            // Index 9 reuses the tagL list serializer from SERIALIZERS, the same instance
            // deserialize and serialize use.
            result[9] = serializers[9]
            result[10] = Boolean.serializer()
            result[11] = stringSerializer.nullable
            result[12] = stringSerializer.nullable
            val intSerializer = Int.serializer()
            result[13] = intSerializer.nullable
            result[14] = stringSerializer.nullable
            result[15] = intSerializer.nullable
            return result as Array<KSerializer<*>>
        }

        /**
         * Collects each element into a local, then hands all the locals and the seen1 mask to the
         * constructor, which applies the required-field check and the defaults. Elements may
         * arrive in any order, and any optional one may be absent.
         */
        override fun deserialize(decoder: Decoder): SubscriptionNotification {
            val desc = descriptor
            val input = decoder.beginStructure(desc)
            val serializers =
                SERIALIZERS
            input.decodeSequentially()
            var loop = true
            // seen1 starts empty, and each branch ORs in 1 shl index. For example, reading index 9
            // (tagL) adds 512 and reading index 15 adds 32768.
            var seen1 = 0
            // Locals start at null or false. When an element is absent its local is ignored,
            // because the constructor tests the seen1 bit instead of the value.
            var status: SubscrStatus? = null
            var userId: String? = null
            var channels: List<SubscrChannel>? = null
            var conSubscr: SubscrConnection? = null
            var eventHistory: EventHistory? = null
            var intvlSubscr: AboBoardingResult? = null
            var jnySubscr: SubscrJourney? = null
            var rssSubscr: RssSubscription? = null
            var statSubscr: SubscriptionStatistics? = null
            var tagL: List<String>? = null
            var baim = false
            var externalId: String? = null
            var language: String? = null
            var nPass: Int? = null
            var name: String? = null
            var subscrId: Int? = null
            // Loops until decodeElementIndex returns -1, the library's DECODE_DONE value; any
            // index beyond 15 throws UnknownFieldException.
            while (loop) {
                val index = input.decodeElementIndex(desc)
                when (index) {
                    -1 -> loop = false

                    0 -> {
                        // The current local is passed as previousValue, so if status appears twice
                        // the serializer receives the result of the first read.
                        status = input.decodeSerializableElement(
                            desc,
                            0,
                            serializers[0] as KSerializer<SubscrStatus>,
                            status
                        ) as SubscrStatus?
                        seen1 = seen1 or 1
                    }

                    1 -> {
                        // userId is read as a non-null string, matching its required, non-nullable
                        // slot.
                        userId = input.decodeStringElement(desc, 1)
                        seen1 = seen1 or 2
                    }

                    2 -> {
                        // Because channels is handed back as previousValue, the list serializer
                        // appends a second channels element to the list read the first time
                        // instead of replacing it.
                        channels =
                            input.decodeSerializableElement(
                                desc,
                                2,
                                serializers[2] as KSerializer<List<SubscrChannel>>,
                                channels
                            ) as List<SubscrChannel>?
                        seen1 = seen1 or 4
                    }

                    3 -> {
                        // Optional object fields use decodeNullableSerializableElement, which
                        // accepts an explicit null. The bit is still set, so the field ends up
                        // null through the input rather than through the default.
                        conSubscr = input.decodeNullableSerializableElement(
                            desc,
                            3,
                            SubscrConnection.serializer(),
                            conSubscr
                        ) as SubscrConnection?
                        seen1 = seen1 or 8
                    }

                    4 -> {
                        eventHistory = input.decodeNullableSerializableElement(
                            desc,
                            4,
                            EventHistory.serializer(),
                            eventHistory
                        ) as EventHistory?
                        seen1 = seen1 or 16
                    }

                    5 -> {
                        intvlSubscr = input.decodeNullableSerializableElement(
                            desc,
                            5,
                            AboBoardingResult.serializer(),
                            intvlSubscr
                        ) as AboBoardingResult?
                        seen1 = seen1 or 32
                    }

                    6 -> {
                        jnySubscr = input.decodeNullableSerializableElement(
                            desc,
                            6,
                            SubscrJourney.serializer(),
                            jnySubscr
                        ) as SubscrJourney?
                        seen1 = seen1 or 64
                    }

                    7 -> {
                        rssSubscr = input.decodeNullableSerializableElement(
                            desc,
                            7,
                            RssSubscription.serializer(),
                            rssSubscr
                        ) as RssSubscription?
                        seen1 = seen1 or 128
                    }

                    8 -> {
                        statSubscr = input.decodeNullableSerializableElement(
                            desc,
                            8,
                            SubscriptionStatistics.serializer(),
                            statSubscr
                        ) as SubscriptionStatistics?
                        seen1 = seen1 or 256
                    }

                    // tagL is read like channels, so a repeated tagL element is likewise merged
                    // into the list already read.
                    9 -> {
                        tagL =
                            input.decodeSerializableElement(
                                desc,
                                9,
                                serializers[9] as KSerializer<List<String>>,
                                tagL
                            ) as List<String>?
                        seen1 = seen1 or 512
                    }

                    10 -> {
                        // Read as a primitive boolean. An explicit false sets bit 1024 just as
                        // true does, though the constructor then yields false either way.
                        baim = input.decodeBooleanElement(desc, 10)
                        seen1 = seen1 or 1024
                    }

                    11 -> {
                        // Strings and ints at indexes 11 to 15 use the plain built-in serializers;
                        // decodeNullableSerializableElement handles the null marker itself before
                        // calling them.
                        externalId = input.decodeNullableSerializableElement(desc, 11, String.serializer(), externalId) as String?
                        seen1 = seen1 or 2048
                    }

                    12 -> {
                        language = input.decodeNullableSerializableElement(desc, 12, String.serializer(), language) as String?
                        seen1 = seen1 or 4096
                    }

                    13 -> {
                        nPass = input.decodeNullableSerializableElement(desc, 13, Int.serializer(), nPass) as Int?
                        seen1 = seen1 or 8192
                    }

                    14 -> {
                        name = input.decodeNullableSerializableElement(desc, 14, String.serializer(), name) as String?
                        seen1 = seen1 or 16384
                    }

                    15 -> {
                        subscrId = input.decodeNullableSerializableElement(desc, 15, Int.serializer(), subscrId) as Int?
                        seen1 = seen1 or 32768
                    }

                    else -> throw UnknownFieldException(index)
                }
            }
            // endStructure runs before construction, so a missing required field is reported only
            // after the whole structure has been consumed.
            input.endStructure(desc)
            // seen1 travels with the raw values; the constructor, not this method, turns unset
            // bits into defaults and throws when status or userId is missing.
            return SubscriptionNotification(
                seen1,
                status,
                userId,
                channels,
                conSubscr,
                eventHistory,
                intvlSubscr,
                jnySubscr,
                rssSubscr,
                statSubscr,
                tagL,
                baim,
                externalId,
                language,
                nPass,
                name,
                subscrId,
            )
        }

        /**
         * Writes elements in index order. Each optional element is written only when the encoder
         * asks for defaults at that index or the value differs from the constructor default. A
         * default left out here therefore comes back unchanged through deserialize, because its
         * bit stays clear.
         */
        override fun serialize(encoder: Encoder, value: SubscriptionNotification) {
            val desc = descriptor
            val output = encoder.beginStructure(desc)
            val serializers = SERIALIZERS
            // status and userId are always written, with no default test, since the constructor
            // rejects input that lacks either of them.
            output.encodeSerializableElement(desc, 0, serializers[0] as KSerializer<SubscrStatus>, value.status)
            output.encodeStringElement(desc, 1, value.userId)
            // Compares by list equality, so an empty channels list is skipped unless defaults are
            // requested. For example, with Json's encodeDefaults off, a notification without
            // channels writes no channels key, and decoding restores the empty list.
            if (output.shouldEncodeElementDefault(desc, 2) || value.channels != listOf<SubscrChannel>()) {
                output.encodeSerializableElement(
                    desc,
                    2,
                    serializers[2] as KSerializer<List<SubscrChannel>>,
                    value.channels
                )
            }
            // A null object field is skipped unless defaults are requested; when it is written,
            // encodeNullableSerializableElement emits the null itself.
            if (output.shouldEncodeElementDefault(desc, 3) || value.conSubscr != null) {
                output.encodeNullableSerializableElement(desc, 3, SubscrConnection.serializer(), value.conSubscr)
            }
            if (output.shouldEncodeElementDefault(desc, 4) || value.eventHistory != null) {
                output.encodeNullableSerializableElement(desc, 4, EventHistory.serializer(), value.eventHistory)
            }
            if (output.shouldEncodeElementDefault(desc, 5) || value.intvlSubscr != null) {
                output.encodeNullableSerializableElement(desc, 5, AboBoardingResult.serializer(), value.intvlSubscr)
            }
            if (output.shouldEncodeElementDefault(desc, 6) || value.jnySubscr != null) {
                output.encodeNullableSerializableElement(desc, 6, SubscrJourney.serializer(), value.jnySubscr)
            }
            if (output.shouldEncodeElementDefault(desc, 7) || value.rssSubscr != null) {
                output.encodeNullableSerializableElement(desc, 7, RssSubscription.serializer(), value.rssSubscr)
            }
            if (output.shouldEncodeElementDefault(desc, 8) || value.statSubscr != null) {
                output.encodeNullableSerializableElement(
                    desc,
                    8,
                    SubscriptionStatistics.serializer(),
                    value.statSubscr
                )
            }
            // tagL follows the same rule as channels: an empty list is written only when defaults
            // are requested.
            if (output.shouldEncodeElementDefault(desc, 9) || value.tagL != listOf<String>()) {
                output.encodeSerializableElement(
                    desc,
                    9,
                    serializers[9] as KSerializer<List<String>>,
                    value.tagL
                )
            }
            // Since false is the default, baim is written only when true, unless defaults are
            // requested.
            if (output.shouldEncodeElementDefault(desc, 10) || value.baim) {
                output.encodeBooleanElement(desc, 10, value.baim)
            }
            // The string and int fields at indexes 11 to 15 are written with the plain built-in
            // serializers; encodeNullableSerializableElement writes a null marker itself when
            // needed.
            if (output.shouldEncodeElementDefault(desc, 11) || value.externalId != null) {
                output.encodeNullableSerializableElement(desc, 11, String.serializer(), value.externalId)
            }
            if (output.shouldEncodeElementDefault(desc, 12) || value.language != null) {
                output.encodeNullableSerializableElement(desc, 12, String.serializer(), value.language)
            }
            if (output.shouldEncodeElementDefault(desc, 13) || value.nPass != null) {
                output.encodeNullableSerializableElement(desc, 13, Int.serializer(), value.nPass)
            }
            if (output.shouldEncodeElementDefault(desc, 14) || value.name != null) {
                output.encodeNullableSerializableElement(desc, 14, String.serializer(), value.name)
            }
            if (output.shouldEncodeElementDefault(desc, 15) || value.subscrId != null) {
                output.encodeNullableSerializableElement(desc, 15, Int.serializer(), value.subscrId)
            }
            // Closes the structure opened above with the same descriptor, after index 15 has been
            // handled.
            output.endStructure(desc)
        }

        /**
         * The class has no type parameters, so there are no argument serializers to report.
         */
        override fun typeParametersSerializers(): Array<KSerializer<*>> {
            return emptyArray()
        }
    }
}

// The notification's event history: nothing reads its fields (as HciModelTypes' empty parts).
@Serializable
@kotlinx.serialization.SerialName("de.talnolor.hci.model.HCISubscrEventHistory")
class EventHistory

/** A subscription to a news feed, named by the feed's channel id. */
@Serializable
@kotlinx.serialization.SerialName("de.talnolor.hci.model.HCISubscrRss")
class RssSubscription(val channelId: String = "")
