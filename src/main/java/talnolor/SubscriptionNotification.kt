package talnolor

@o96
class SubscriptionNotification(
    seen1: Int,
    status: SubscrStatus?,
    userId: String?,
    channels: List<Fare>?,
    conSubscr: ConnectionSubscription?,
    eventHistory: EventHistory?,
    intvlSubscr: IntervalSubscription?,
    jnySubscr: JourneySubscription?,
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
        sc3.c(it, 3, Serializer.descriptor)
    }
}) {
    // Safe to force only because the seen1 check above requires both bits.
    val status: SubscrStatus = status!!
    val userId: String = userId!!
    // Bit layout: field at index i uses bit 1 shl i, e.g. tagL at index 9 uses 512 and subscrId at
    // 15 uses 32768. Absent lists become empty, absent booleans false, others null.
    val channels: List<Fare> = if ((seen1 and 4) == 0) listOf() else channels!!
    val conSubscr: ConnectionSubscription? = if ((seen1 and 8) == 0) null else conSubscr
    val eventHistory: EventHistory? = if ((seen1 and 16) == 0) null else eventHistory
    val intvlSubscr: IntervalSubscription? = if ((seen1 and 32) == 0) null else intvlSubscr
    val jnySubscr: JourneySubscription? = if ((seen1 and 64) == 0) null else jnySubscr
    val rssSubscr: RssSubscription? = if ((seen1 and 128) == 0) null else rssSubscr
    val statSubscr: SubscriptionStatistics? = if ((seen1 and 256) == 0) null else statSubscr
    val tagL: List<String> = if ((seen1 and 512) == 0) listOf() else tagL!!
    val baim: Boolean = if ((seen1 and 1024) == 0) false else baim
    val externalId: String? = if ((seen1 and 2048) == 0) null else externalId
    val language: String? = if ((seen1 and 4096) == 0) null else language
    val nPass: Int? = if ((seen1 and 8192) == 0) null else nPass
    val name: String? = if ((seen1 and 16384) == 0) null else name
    val subscrId: Int? = if ((seen1 and 32768) == 0) null else subscrId

    companion object {
        /**
         * Positions match descriptor indexes: status, channels (list of Fare) and tagL (list of
         * strings) need explicit serializers; nulls mean the field's serializer is built
         * elsewhere.
         */
        val SERIALIZERS: Array<oo3<*>?> = arrayOf(
            SubscrStatus.serializer(),
            null,
            xf(Fare.Serializer),
            null,
            null,
            null,
            null,
            null,
            null,
            xf(hr6.a),
            null,
            null,
            null,
            null,
            null,
            null,
        )

        fun serializer(): oo3<SubscriptionNotification> {
            return Serializer
        }
    }

    object Serializer : sp1<SubscriptionNotification> {

        override val descriptor: c96

        init {
            // Sixteen fields; only status and userId are registered as required, matching the mask
            // of 3 in the constructor.
            val desc =
                qc5("de.talnolor.hci.model.HCIServiceRequest_SubscrNotification", this, 16)
            desc.k("status", false)
            desc.k("userId", false)
            desc.k("channels", true)
            desc.k("conSubscr", true)
            desc.k("eventHistory", true)
            desc.k("intvlSubscr", true)
            desc.k("jnySubscr", true)
            desc.k("rssSubscr", true)
            desc.k("statSubscr", true)
            desc.k("tagL", true)
            desc.k("baim", true)
            desc.k("externalId", true)
            desc.k("language", true)
            desc.k("nPass", true)
            desc.k("name", true)
            desc.k("subscrId", true)
            descriptor = desc
        }

        override fun childSerializers(): Array<oo3<*>> {
            val serializers = SERIALIZERS
            val result = arrayOfNulls<oo3<*>>(16)
            // status, userId, channels, tagL and baim are non-nullable, so they are not wrapped;
            // every other element is nullable.
            result[0] = serializers[0]
            val stringSerializer = hr6.a
            result[1] = stringSerializer
            result[2] = serializers[2]
            result[3] = to.c(ConnectionSubscription.Serializer)
            result[4] = to.c(EventHistory.Serializer)
            result[5] = to.c(IntervalSubscription.Serializer)
            result[6] = to.c(JourneySubscription.Serializer)
            result[7] = to.c(RssSubscription.Serializer)
            result[8] = to.c(SubscriptionStatistics.Serializer)
            result[9] = serializers[9]
            result[10] = dm.a_4
            result[11] = to.c(stringSerializer)
            result[12] = to.c(stringSerializer)
            val intSerializer = hh3.a
            result[13] = to.c(intSerializer)
            result[14] = to.c(stringSerializer)
            result[15] = to.c(intSerializer)
            return result as Array<oo3<*>>
        }

        override fun deserialize(decoder: rn0): SubscriptionNotification {
            val desc = descriptor
            val input = decoder.b(desc)
            val serializers =
                SERIALIZERS
            input.y()
            var loop = true
            var seen1 = 0
            var status: SubscrStatus? = null
            var userId: String? = null
            var channels: List<Fare>? = null
            var conSubscr: ConnectionSubscription? = null
            var eventHistory: EventHistory? = null
            var intvlSubscr: IntervalSubscription? = null
            var jnySubscr: JourneySubscription? = null
            var rssSubscr: RssSubscription? = null
            var statSubscr: SubscriptionStatistics? = null
            var tagL: List<String>? = null
            var baim = false
            var externalId: String? = null
            var language: String? = null
            var nPass: Int? = null
            var name: String? = null
            var subscrId: Int? = null
            // Fields may arrive in any order and repeat; a repeated field is decoded again with
            // its previous value passed in, and its bit is simply set again.
            while (loop) {
                val index = input.j(desc)
                when (index) {
                    -1 -> loop = false

                    0 -> {
                        // status, channels and tagL use the non-nullable read, so an explicit null
                        // for them is rejected.
                        status = input.C(
                            desc,
                            0,
                            serializers[0],
                            status
                        ) as SubscrStatus?
                        seen1 = seen1 or 1
                    }

                    1 -> {
                        userId = input.e(desc, 1)
                        seen1 = seen1 or 2
                    }

                    2 -> {
                        channels =
                            input.C(
                                desc,
                                2,
                                serializers[2],
                                channels
                            ) as List<Fare>?
                        seen1 = seen1 or 4
                    }

                    3 -> {
                        conSubscr = input.u(
                            desc,
                            3,
                            ConnectionSubscription.Serializer,
                            conSubscr
                        ) as ConnectionSubscription?
                        seen1 = seen1 or 8
                    }

                    4 -> {
                        eventHistory = input.u(
                            desc,
                            4,
                            EventHistory.Serializer,
                            eventHistory
                        ) as EventHistory?
                        seen1 = seen1 or 16
                    }

                    5 -> {
                        intvlSubscr = input.u(
                            desc,
                            5,
                            IntervalSubscription.Serializer,
                            intvlSubscr
                        ) as IntervalSubscription?
                        seen1 = seen1 or 32
                    }

                    6 -> {
                        jnySubscr = input.u(
                            desc,
                            6,
                            JourneySubscription.Serializer,
                            jnySubscr
                        ) as JourneySubscription?
                        seen1 = seen1 or 64
                    }

                    7 -> {
                        rssSubscr = input.u(
                            desc,
                            7,
                            RssSubscription.Serializer,
                            rssSubscr
                        ) as RssSubscription?
                        seen1 = seen1 or 128
                    }

                    8 -> {
                        statSubscr = input.u(
                            desc,
                            8,
                            SubscriptionStatistics.Serializer,
                            statSubscr
                        ) as SubscriptionStatistics?
                        seen1 = seen1 or 256
                    }

                    9 -> {
                        tagL =
                            input.C(
                                desc,
                                9,
                                serializers[9],
                                tagL
                            ) as List<String>?
                        seen1 = seen1 or 512
                    }

                    10 -> {
                        // baim is read as a primitive boolean and keeps false when absent.
                        baim = input.f(desc, 10)
                        seen1 = seen1 or 1024
                    }

                    11 -> {
                        externalId = input.u(desc, 11, hr6.a, externalId) as String?
                        seen1 = seen1 or 2048
                    }

                    12 -> {
                        language = input.u(desc, 12, hr6.a, language) as String?
                        seen1 = seen1 or 4096
                    }

                    13 -> {
                        nPass = input.u(desc, 13, hh3.a, nPass) as Int?
                        seen1 = seen1 or 8192
                    }

                    14 -> {
                        name = input.u(desc, 14, hr6.a, name) as String?
                        seen1 = seen1 or 16384
                    }

                    15 -> {
                        subscrId = input.u(desc, 15, hh3.a, subscrId) as Int?
                        seen1 = seen1 or 32768
                    }

                    else -> throw ah7(index)
                }
            }
            input.c(desc)
            // Missing required fields surface here, through the seen1 check in the constructor,
            // not while looping.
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

        override fun serialize(encoder: n41, value: SubscriptionNotification) {
            val desc = descriptor
            val output = encoder.b(desc)
            val serializers = SERIALIZERS
            // status and userId are always written, since they are required on decode.
            output.o(desc, 0, serializers[0], value.status)
            output.B(1, value.userId, desc)
            // Empty lists are treated as defaults and left out, just like nulls, unless the format
            // encodes defaults; decoding turns an absent list back into an empty one.
            if (output.C(desc) || value.channels != listOf<Fare>()) {
                output.o(
                    desc,
                    2,
                    serializers[2],
                    value.channels
                )
            }
            if (output.C(desc) || value.conSubscr != null) {
                output.A(desc, 3, ConnectionSubscription.Serializer, value.conSubscr)
            }
            if (output.C(desc) || value.eventHistory != null) {
                output.A(desc, 4, EventHistory.Serializer, value.eventHistory)
            }
            if (output.C(desc) || value.intvlSubscr != null) {
                output.A(desc, 5, IntervalSubscription.Serializer, value.intvlSubscr)
            }
            if (output.C(desc) || value.jnySubscr != null) {
                output.A(desc, 6, JourneySubscription.Serializer, value.jnySubscr)
            }
            if (output.C(desc) || value.rssSubscr != null) {
                output.A(desc, 7, RssSubscription.Serializer, value.rssSubscr)
            }
            if (output.C(desc) || value.statSubscr != null) {
                output.A(
                    desc,
                    8,
                    SubscriptionStatistics.Serializer,
                    value.statSubscr
                )
            }
            if (output.C(desc) || value.tagL != listOf<String>()) {
                output.o(
                    desc,
                    9,
                    serializers[9],
                    value.tagL
                )
            }
            // false is the default for baim, so only true is written unless defaults are forced.
            if (output.C(desc) || value.baim) {
                output.e(desc, 10, value.baim)
            }
            if (output.C(desc) || value.externalId != null) {
                output.A(desc, 11, hr6.a, value.externalId)
            }
            if (output.C(desc) || value.language != null) {
                output.A(desc, 12, hr6.a, value.language)
            }
            if (output.C(desc) || value.nPass != null) {
                output.A(desc, 13, hh3.a, value.nPass)
            }
            if (output.C(desc) || value.name != null) {
                output.A(desc, 14, hr6.a, value.name)
            }
            if (output.C(desc) || value.subscrId != null) {
                output.A(desc, 15, hh3.a, value.subscrId)
            }
            // Closes the structure opened by encoder.b; it must come after every field write.
            output.c(desc)
        }

        override fun typeParametersSerializers(): Array<oo3<*>> {
            return sc5.a
        }
    }
}
