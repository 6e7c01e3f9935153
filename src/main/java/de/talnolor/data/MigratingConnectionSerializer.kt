/*
 * Reads stored Connection JSON in either an older layout or the current one and always writes the
 * current layout. deserialize loads the input into a JSON tree and checks the top-level keys. If
 * "depDate" is present, the tree is decoded into the private ConnectionSurrogate through its
 * hand-written serializer, which records each element it reads in a bit mask. The surrogate
 * constructor uses that mask to enforce the required fields and fill in defaults. The surrogate is
 * then mapped field by field onto a Connection. Any other input goes straight to
 * Connection.serializer(), which serialize also uses.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")
@file:OptIn(kotlinx.serialization.InternalSerializationApi::class)

package de.talnolor.data

import kotlinx.serialization.internal.BooleanSerializer
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.internal.DoubleSerializer
import kotlinx.serialization.internal.EMPTY_SERIALIZER_ARRAY
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.internal.createSimpleEnumSerializer
import kotlinx.serialization.internal.throwMissingFieldException
import kotlinx.serialization.internal.GeneratedSerializer
import talnolor.TalnolorDateTime
import talnolor.TalnolorDateTimeSerializer
import kotlinx.serialization.internal.IntSerializer
import talnolor.JourneyEncoder
import kotlinx.serialization.json.JsonDecoder
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.KSerializer
import kotlinx.serialization.builtins.ListSerializer
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor
import kotlinx.serialization.Serializable
import kotlinx.serialization.internal.StringSerializer
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.UnknownFieldException
import kotlinx.serialization.builtins.nullable

/**
 * Deserializer that converts connections stored in the old format into the current [Connection] format
 */
internal object MigratingConnectionSerializer : KSerializer<Connection> {

    /**
     * The descriptor is taken from the current Connection serializer, so this serializer reports
     * the same schema as the format it writes, even though it can also read the older layout.
     */
    override val descriptor: SerialDescriptor = Connection.serializer().descriptor

    @Suppress("ComplexMethod", "SpreadOperator", "LongMethod")
    override fun deserialize(decoder: Decoder): Connection {
        // Only JSON input can be handled, because the format is chosen by looking at the decoded
        // JSON tree; any other Decoder fails here with IllegalArgumentException.
        require(decoder is JsonDecoder)

        // The whole value is read once as a tree, so it can be checked for keys and then decoded
        // again by whichever serializer matches.
        val input = decoder.decodeJsonElement()

        // Old-format data is told apart by the presence of a "depDate" key at the top level;
        // anything else, including non-object JSON, goes to the current Connection serializer
        // unchanged.
        return if (input is JsonObject && "depDate" in input) {
            // decoder.json reuses the caller's Json instance, so settings such as unknown-key
            // handling apply the same way to old-format data.
            val plain = decoder.json.decodeFromJsonElement(
                ConnectionSurrogate.serializer(),
                element = input,
            )

            // Maps the short old element names onto the current properties, for example cs to
            // sections, trCnt to transferCount and badElIdx to rtBadElementIndex. ecoRating and
            // ecoValue are merged into one EcoInfo, tariffData is decoded by JourneyEncoder, and a
            // missing reservationState becomes UNKNOWN.
            Connection(
                departureDate = plain.depDate,
                sections = plain.cs,
                duration = plain.dur,
                distance = plain.dist,
                usableTime = plain.useableTime,
                transferCount = plain.trCnt,
                operationDays = plain.opDays,
                ecoInformation = EcoInfo(plain.ecoRating, plain.ecoValue),
                id = plain.id,
                gisType = plain.gisType,
                reconstructionKey = plain.recKey,
                rtBadElementIndex = plain.badElIdx,
                problemState = plain.problemState,
                alternativeState = plain.altState,
                changeRating = plain.chgRating,
                _tariff = JourneyEncoder.decodeTariffData(plain.tariffData),
                isSearchOnTripAllowed = plain.sotAllowed,
                reservationState = plain.reservationState ?: TalnolorDataTypes.ReservationState.UNKNOWN,
                _checksum = plain.checksum,
                _checksumAnyDay = plain.checksumAnyDay,
                error = plain.error,
                isRideable = plain.isRideable,
                isReconstructed = plain.isReconstructed,
                viaLocations = plain.viaLocations,
                messages = plain.msg
            )
        } else {
            // New-format data, and any input without "depDate", is decoded directly, so this path
            // behaves like the plain Connection serializer.
            decoder.json.decodeFromJsonElement(Connection.serializer(), element = input)
        }
    }

    /**
     * Writing always uses the current format, so a value that was migrated on read is stored
     * without "depDate" and takes the direct path the next time it is read.
     */
    override fun serialize(encoder: Encoder, value: Connection) = encoder.encodeSerializableValue(Connection.serializer(), value)

    /**
     * Holds a connection in the old layout. Its constructor takes a bit mask in which bit n is set
     * when element n of ConnectionSurrogateSerializer.descriptor was present. Each property whose
     * bit is clear is replaced by its default, so the placeholder values passed by the
     * deserializer never reach a property.
     */
    @Serializable(with = ConnectionSurrogate.ConnectionSurrogateSerializer::class)
    private class ConnectionSurrogate(
        seen: Int,
        depDate: TalnolorDateTime?,
        dur: Int,
        useableTime: Int,
        dist: Int,
        trCnt: Int,
        opDays: OperationDays?,
        ecoValue: Double,
        ecoRating: Int?,
        id: String?,
        gisType: TalnolorDataTypes.ConnectionGisType?,
        recKey: String?,
        badElIdx: Int,
        problemState: TalnolorDataTypes.ProblemState?,
        altState: TalnolorDataTypes.Alternatives?,
        chgRating: TalnolorDataTypes.ChangeRating?,
        sotAllowed: Boolean,
        checksum: String?,
        checksumAnyDay: String?,
        error: TalnolorDataTypes.ConnectionErrorType?,
        reservationState: TalnolorDataTypes.ReservationState?,
        tariffData: String?,
        cs: List<ConSection>?,
        msg: @Serializable(with = MessageListSerializer::class) List<Message2>?,
        isRideable: Boolean,
        isReconstructed: Boolean,
        viaLocations: List<Location>?
    ) {

        // 0x200003 sets bits 0, 1 and 21, which are depDate, dur and cs. If any of them is
        // missing, throwMissingFieldException reports the missing names from the descriptor. This
        // check runs before the depDate!! and cs!! initializers below.
        init {
            // depDate, dur and cs are required elements
            if ((seen and 0x200003) != 0x200003) {
                throwMissingFieldException(seen, 0x200003, ConnectionSurrogateSerializer.descriptor)
            }
        }

        /**
         * The departure date.
         */
        val depDate: TalnolorDateTime = depDate!!
        /**
         * The duration.
         */
        val dur: Int = dur
        /**
         * The usable travel time.
         */
        val useableTime: Int = if ((seen and 0x4) == 0) -1 else useableTime
        /**
         * The distance of the journey.
         */
        val dist: Int = if ((seen and 0x8) == 0) -1 else dist
        /**
         * The number of changes
         */
        val trCnt: Int = if ((seen and 0x10) == 0) 0 else trCnt
        /**
         * The operational days
         */
        val opDays: OperationDays? = if ((seen and 0x20) == 0) null else opDays

        /**
         * The [double] value of the [EcoInfo]
         */
        val ecoValue: Double = if ((seen and 0x40) == 0) -1.0 else ecoValue
        /**
         * The [int] value of the [EcoInfo]
         */
        val ecoRating: Int? = if ((seen and 0x80) == 0) null else ecoRating

        /**
         * The connection ID.
         */
        val id: String? = if ((seen and 0x100) == 0) null else id
        /**
         * The type of connection.
         */
        val gisType: TalnolorDataTypes.ConnectionGisType? = if ((seen and 0x200) == 0) null else gisType
        // The reconstruction key, passed on as reconstructionKey; null when bit 10 is clear.
        val recKey: String? = if ((seen and 0x400) == 0) null else recKey
        /**
         * The bad element index.
         */
        val badElIdx: Int = if ((seen and 0x800) == 0) 0 else badElIdx
        /**
         * The ProblemState of the journey.
         */
        val problemState: TalnolorDataTypes.ProblemState? = if ((seen and 0x1000) == 0) null else problemState
        /**
         * The alternatives state of the connection.
         */
        val altState: TalnolorDataTypes.Alternatives? = if ((seen and 0x2000) == 0) null else altState
        /**
         * The change rating, default is NO_INFO.
         */
        val chgRating: TalnolorDataTypes.ChangeRating =
            if ((seen and 0x4000) == 0) TalnolorDataTypes.ChangeRating.NO_INFO else chgRating!!
        /**
         * Whether SOT is allowed.
         */
        val sotAllowed: Boolean = if ((seen and 0x8000) == 0) false else sotAllowed
        /**
         * The checksum.
         */
        val checksum: String? = if ((seen and 0x10000) == 0) null else checksum
        /**
         * The any-day checksum.
         */
        val checksumAnyDay: String? = if ((seen and 0x20000) == 0) null else checksumAnyDay
        /**
         * The ConnectionErrorType of the journey, default is OK.
         */
        val error: TalnolorDataTypes.ConnectionErrorType =
            if ((seen and 0x40000) == 0) TalnolorDataTypes.ConnectionErrorType.OK else error!!
        /**
         * The ReservationState of the journey.
         */
        val reservationState: TalnolorDataTypes.ReservationState? = if ((seen and 0x80000) == 0) null else reservationState
        /**
         * The encoded tariff data, may be null.
         */
        val tariffData: String? = if ((seen and 0x100000) == 0) null else tariffData
        /**
         * ConnectionSections
         */
        val cs: List<ConSection> = cs!!
        /**
         * Messages for this connection
         */
        val msg: List<Message2> = if ((seen and 0x400000) == 0) emptyList() else msg!!
        /**
         * Indicates whether or not the journey can be ridden
         */
        val isRideable: Boolean = if ((seen and 0x800000) == 0) true else isRideable
        /**
         * Whether the connection is reconstructed.
         */
        val isReconstructed: Boolean = if ((seen and 0x1000000) == 0) false else isReconstructed
        /**
         * The via locations
         */
        val viaLocations: List<Location> = if ((seen and 0x2000000) == 0) emptyList() else viaLocations!!

        // The serializers array has one entry for each descriptor element, in the same order. It
        // is cast to KSerializer<Any> so the decode and encode calls accept it, and each decoded
        // result is cast back to its field type at the call site.
        companion object {

            // Serializers of the elements, indexed like the elements; null where a built-in one is used
            @Suppress("UNCHECKED_CAST")
            val serializers = arrayOf<KSerializer<*>?>(
                null,
                null,
                null,
                null,
                null,
                null,
                null,
                null,
                null,
                createSimpleEnumSerializer(
                    "de.talnolor.data.TalnolorDataTypes.ConnectionGisType",
                    TalnolorDataTypes.ConnectionGisType.values()
                ),
                null,
                null,
                createSimpleEnumSerializer(
                    "de.talnolor.data.TalnolorDataTypes.ProblemState",
                    TalnolorDataTypes.ProblemState.values()
                ),
                createSimpleEnumSerializer(
                    "de.talnolor.data.TalnolorDataTypes.Alternatives",
                    TalnolorDataTypes.Alternatives.values()
                ),
                createSimpleEnumSerializer(
                    "de.talnolor.data.TalnolorDataTypes.ChangeRating",
                    TalnolorDataTypes.ChangeRating.values()
                ),
                null,
                null,
                null,
                createSimpleEnumSerializer(
                    "de.talnolor.data.TalnolorDataTypes.ConnectionErrorType",
                    TalnolorDataTypes.ConnectionErrorType.values()
                ),
                createSimpleEnumSerializer(
                    "de.talnolor.data.TalnolorDataTypes.ReservationState",
                    TalnolorDataTypes.ReservationState.values()
                ),
                null,
                ListSerializer(MigratingConSectionSerializer),
                MessageListSerializer(),
                null,
                null,
                ListSerializer(Location.serializer())
            ) as Array<KSerializer<Any>?>
        }

        // Reads and writes the surrogate element by element, in the style of a plugin-generated
        // serializer. The element order in the descriptor fixes three things that must stay in
        // step: the index in the decode loop, the bit set in the mask (1 shl index), and the
        // position in childSerializers and serializers.
        object ConnectionSurrogateSerializer : GeneratedSerializer<ConnectionSurrogate> {

            /**
             * The descriptor lists 26 elements. The second argument of addElement marks an element
             * as optional. Only depDate, dur and cs are passed false, which matches the required
             * mask in the init block.
             */
            override val descriptor = PluginGeneratedSerialDescriptor(
                "de.talnolor.data.MigratingConnectionSerializer.ConnectionSurrogate",
                this,
                26
            ).apply {
                // Index 0, bit 0x1; required.
                addElement("depDate", false)
                addElement("dur", false)
                addElement("useableTime", true)
                addElement("dist", true)
                addElement("trCnt", true)
                addElement("opDays", true)
                addElement("ecoValue", true)
                addElement("ecoRating", true)
                addElement("id", true)
                addElement("gisType", true)
                addElement("recKey", true)
                addElement("badElIdx", true)
                addElement("problemState", true)
                addElement("altState", true)
                addElement("chgRating", true)
                addElement("sotAllowed", true)
                addElement("checksum", true)
                addElement("checksumAnyDay", true)
                addElement("error", true)
                addElement("reservationState", true)
                addElement("tariffData", true)
                // Index 21, bit 0x200000 (2097152); required, together with depDate and dur.
                addElement("cs", false)
                addElement("msg", true)
                addElement("isRideable", true)
                addElement("isReconstructed", true)
                addElement("viaLocations", true)
            }

            /**
             * Returned in descriptor order. Properties that may hold null are wrapped with
             * .nullable. chgRating, error, cs, msg and viaLocations are not wrapped, because the
             * surrogate exposes them as non-null.
             */
            override fun childSerializers(): Array<KSerializer<*>> = arrayOf<KSerializer<*>>(
                TalnolorDateTimeSerializer,
                IntSerializer,
                IntSerializer,
                IntSerializer,
                IntSerializer,
                OperationDays.serializer().nullable,
                DoubleSerializer,
                IntSerializer.nullable,
                StringSerializer.nullable,
                serializers[9]!!.nullable,
                StringSerializer.nullable,
                IntSerializer,
                serializers[12]!!.nullable,
                serializers[13]!!.nullable,
                serializers[14]!!,
                BooleanSerializer,
                StringSerializer.nullable,
                StringSerializer.nullable,
                serializers[18]!!,
                serializers[19]!!.nullable,
                StringSerializer.nullable,
                serializers[21]!!,
                serializers[22]!!,
                BooleanSerializer,
                BooleanSerializer,
                serializers[25]!!
            )

            /**
             * Reads the elements in whatever order the input gives. It ORs each element's bit into
             * bitMask, then passes the mask and the raw values to the constructor, which applies
             * the required-field check and the defaults.
             */
            @Suppress("ComplexMethod", "UNCHECKED_CAST")
            override fun deserialize(decoder: Decoder): ConnectionSurrogate {
                val s = decoder.beginStructure(descriptor)
                s.decodeSequentially()
                // bitMask starts at 0 and ends as the OR of 1 shl index for each element read. For
                // example, input with depDate, dur, dist and cs gives 1 or 2 or 8 or 2097152 =
                // 2097163. That passes the 0x200003 check, and because bit 0x4 is clear,
                // useableTime becomes -1.
                var bitMask = 0

                // These starting values only stand until an element is read. An element that is
                // never read has its bit clear, so the constructor replaces its value with the
                // property default.
                var depDate: TalnolorDateTime? = null
                var dur = 0
                var useableTime = 0
                var dist = 0
                var trCnt = 0
                var opDays: OperationDays? = null
                var ecoValue = 0.0
                var ecoRating: Int? = null

                var id: String? = null
                var gisType: TalnolorDataTypes.ConnectionGisType? = null
                var recKey: String? = null
                var badElIdx = 0
                var problemState: TalnolorDataTypes.ProblemState? = null
                var altState: TalnolorDataTypes.Alternatives? = null
                var chgRating: TalnolorDataTypes.ChangeRating? = null
                var sotAllowed = false
                var checksum: String? = null
                var checksumAnyDay: String? = null
                var error: TalnolorDataTypes.ConnectionErrorType? = null
                var reservationState: TalnolorDataTypes.ReservationState? = null
                var tariffData: String? = null
                var cs: List<ConSection>? = null
                var msg: List<Message2>? = null
                // false is just a placeholder. When bit 0x800000 is clear, the surrogate sets
                // isRideable to true.
                var isRideable = false
                var isReconstructed = false
                var viaLocations: List<Location>? = null

                // decodeElementIndex returns -1 when the object has no more elements. Any index
                // outside 0 to 25 throws UnknownFieldException.
                loop@ while (true) {
                    when (val i = s.decodeElementIndex(descriptor)) {
                        -1 -> break@loop
                        0 -> {
                            // The value held so far is passed as the previous value, as
                            // kotlinx.serialization expects for element decoding.
                            depDate = s.decodeSerializableElement(descriptor, 0, TalnolorDateTimeSerializer, depDate)
                            bitMask = bitMask or 1
                        }

                        1 -> {
                            dur = s.decodeIntElement(descriptor, 1)
                            bitMask = bitMask or 2
                        }

                        2 -> {
                            useableTime = s.decodeIntElement(descriptor, 2)
                            bitMask = bitMask or 4
                        }

                        3 -> {
                            dist = s.decodeIntElement(descriptor, 3)
                            bitMask = bitMask or 8
                        }

                        4 -> {
                            trCnt = s.decodeIntElement(descriptor, 4)
                            bitMask = bitMask or 16
                        }

                        5 -> {
                            opDays = s.decodeNullableSerializableElement(descriptor, 5, OperationDays.serializer(), opDays)
                            bitMask = bitMask or 32
                        }

                        6 -> {
                            ecoValue = s.decodeDoubleElement(descriptor, 6)
                            bitMask = bitMask or 64
                        }

                        7 -> {
                            ecoRating = s.decodeNullableSerializableElement(descriptor, 7, IntSerializer, ecoRating)
                            bitMask = bitMask or 128
                        }

                        8 -> {
                            id = s.decodeNullableSerializableElement(descriptor, 8, StringSerializer, id)
                            bitMask = bitMask or 256
                        }

                        9 -> {
                            // The enum serializers come from the companion array and return Any?,
                            // so the result is cast back to the enum type.
                            gisType = s.decodeNullableSerializableElement(descriptor, 9, serializers[9]!!, gisType) as TalnolorDataTypes.ConnectionGisType?
                            bitMask = bitMask or 512
                        }

                        10 -> {
                            recKey = s.decodeNullableSerializableElement(descriptor, 10, StringSerializer, recKey)
                            bitMask = bitMask or 1024
                        }

                        11 -> {
                            badElIdx = s.decodeIntElement(descriptor, 11)
                            bitMask = bitMask or 2048
                        }

                        12 -> {
                            problemState = s.decodeNullableSerializableElement(descriptor, 12, serializers[12]!!, problemState) as TalnolorDataTypes.ProblemState?
                            bitMask = bitMask or 4096
                        }

                        13 -> {
                            altState = s.decodeNullableSerializableElement(descriptor, 13, serializers[13]!!, altState) as TalnolorDataTypes.Alternatives?
                            bitMask = bitMask or 8192
                        }

                        14 -> {
                            // chgRating is decoded with the non-nullable enum serializer, unlike
                            // problemState and altState, which use the nullable path.
                            chgRating = s.decodeSerializableElement(descriptor, 14, serializers[14]!!, chgRating) as TalnolorDataTypes.ChangeRating
                            bitMask = bitMask or 16384
                        }

                        15 -> {
                            sotAllowed = s.decodeBooleanElement(descriptor, 15)
                            bitMask = bitMask or 32768
                        }

                        16 -> {
                            checksum = s.decodeNullableSerializableElement(descriptor, 16, StringSerializer, checksum)
                            bitMask = bitMask or 65536
                        }

                        17 -> {
                            checksumAnyDay = s.decodeNullableSerializableElement(descriptor, 17, StringSerializer, checksumAnyDay)
                            bitMask = bitMask or 131072
                        }

                        18 -> {
                            // Like chgRating, error is decoded through the non-nullable path,
                            // because the surrogate exposes a non-null ConnectionErrorType.
                            error = s.decodeSerializableElement(descriptor, 18, serializers[18]!!, error) as TalnolorDataTypes.ConnectionErrorType
                            bitMask = bitMask or 262144
                        }

                        19 -> {
                            reservationState = s.decodeNullableSerializableElement(descriptor, 19, serializers[19]!!, reservationState) as TalnolorDataTypes.ReservationState?
                            bitMask = bitMask or 524288
                        }

                        20 -> {
                            tariffData = s.decodeNullableSerializableElement(descriptor, 20, StringSerializer, tariffData)
                            bitMask = bitMask or 1048576
                        }

                        21 -> {
                            // Each section is decoded with MigratingConSectionSerializer through
                            // the list serializer at index 21.
                            cs = s.decodeSerializableElement(descriptor, 21, serializers[21]!!, cs) as List<ConSection>
                            bitMask = bitMask or 2097152
                        }

                        22 -> {
                            // msg is read with MessageListSerializer. A missing msg leaves bit
                            // 0x400000 clear, and the surrogate then uses an empty list.
                            msg = s.decodeSerializableElement(descriptor, 22, serializers[22]!!, msg) as List<Message2>
                            bitMask = bitMask or 4194304
                        }

                        23 -> {
                            isRideable = s.decodeBooleanElement(descriptor, 23)
                            bitMask = bitMask or 8388608
                        }

                        24 -> {
                            isReconstructed = s.decodeBooleanElement(descriptor, 24)
                            bitMask = bitMask or 16777216
                        }

                        25 -> {
                            viaLocations = s.decodeSerializableElement(descriptor, 25, serializers[25]!!, viaLocations) as List<Location>
                            bitMask = bitMask or 33554432
                        }

                        else -> throw UnknownFieldException(i)
                    }
                }

                // The structure is closed before construction, so a missing required field is
                // reported by the constructor only after the input has been fully consumed.
                s.endStructure(descriptor)
                // The mask comes first, followed by the values in descriptor order, matching the
                // constructor's parameter list.
                return ConnectionSurrogate(
                    bitMask, depDate, dur, useableTime, dist, trCnt, opDays, ecoValue, ecoRating, id, gisType,
                    recKey, badElIdx, problemState, altState, chgRating, sotAllowed, checksum, checksumAnyDay,
                    error, reservationState, tariffData, cs, msg, isRideable, isReconstructed, viaLocations
                )
            }

            @Suppress("ComplexMethod")
            override fun serialize(encoder: Encoder, value: ConnectionSurrogate) {
                // Writes the surrogate back in the old layout, element by element.
                val s = encoder.beginStructure(descriptor)
                val companion = Companion

                // depDate and dur are always written, because the descriptor marks them required.
                s.encodeSerializableElement(descriptor, 0, TalnolorDateTimeSerializer, value.depDate)
                s.encodeIntElement(descriptor, 1, value.dur)

                // Each optional element is written only if its value differs from the default the
                // constructor would fill in, or if the encoder asks for defaults through
                // shouldEncodeElementDefault. For example, a useableTime of -1 is skipped and
                // reads back as -1.
                if (s.shouldEncodeElementDefault(descriptor, 2) || value.useableTime != -1) s.encodeIntElement(descriptor, 2, value.useableTime)
                if (s.shouldEncodeElementDefault(descriptor, 3) || value.dist != -1) s.encodeIntElement(descriptor, 3, value.dist)
                if (s.shouldEncodeElementDefault(descriptor, 4) || value.trCnt != 0) s.encodeIntElement(descriptor, 4, value.trCnt)
                if (s.shouldEncodeElementDefault(descriptor, 5) || value.opDays != null) s.encodeNullableSerializableElement(descriptor, 5, OperationDays.serializer(), value.opDays)

                if (s.shouldEncodeElementDefault(descriptor, 6) || value.ecoValue != -1.0) s.encodeDoubleElement(descriptor, 6, value.ecoValue)
                if (s.shouldEncodeElementDefault(descriptor, 7) || value.ecoRating != null) s.encodeNullableSerializableElement(descriptor, 7, IntSerializer, value.ecoRating)

                if (s.shouldEncodeElementDefault(descriptor, 8) || value.id != null) s.encodeNullableSerializableElement(descriptor, 8, StringSerializer, value.id)
                if (s.shouldEncodeElementDefault(descriptor, 9) || value.gisType != null) s.encodeNullableSerializableElement(descriptor, 9, serializers[9]!!, value.gisType)
                if (s.shouldEncodeElementDefault(descriptor, 10) || value.recKey != null) s.encodeNullableSerializableElement(descriptor, 10, StringSerializer, value.recKey)
                if (s.shouldEncodeElementDefault(descriptor, 11) || value.badElIdx != 0) s.encodeIntElement(descriptor, 11, value.badElIdx)
                if (s.shouldEncodeElementDefault(descriptor, 12) || value.problemState != null) s.encodeNullableSerializableElement(descriptor, 12, serializers[12]!!, value.problemState)
                if (s.shouldEncodeElementDefault(descriptor, 13) || value.altState != null) s.encodeNullableSerializableElement(descriptor, 13, serializers[13]!!, value.altState)
                // The default for chgRating is NO_INFO, so only other ratings are written unless
                // defaults are requested.
                if (s.shouldEncodeElementDefault(descriptor, 14) || value.chgRating != TalnolorDataTypes.ChangeRating.NO_INFO) s.encodeSerializableElement(descriptor, 14, serializers[14]!!, value.chgRating)
                if (s.shouldEncodeElementDefault(descriptor, 15) || value.sotAllowed) s.encodeBooleanElement(descriptor, 15, value.sotAllowed)
                if (s.shouldEncodeElementDefault(descriptor, 16) || value.checksum != null) s.encodeNullableSerializableElement(descriptor, 16, StringSerializer, value.checksum)
                if (s.shouldEncodeElementDefault(descriptor, 17) || value.checksumAnyDay != null) s.encodeNullableSerializableElement(descriptor, 17, StringSerializer, value.checksumAnyDay)
                // ConnectionErrorType.OK is the default, so it is left out unless defaults are
                // requested.
                if (s.shouldEncodeElementDefault(descriptor, 18) || value.error != TalnolorDataTypes.ConnectionErrorType.OK) s.encodeSerializableElement(descriptor, 18, serializers[18]!!, value.error)
                if (s.shouldEncodeElementDefault(descriptor, 19) || value.reservationState != null) s.encodeNullableSerializableElement(descriptor, 19, serializers[19]!!, value.reservationState)
                if (s.shouldEncodeElementDefault(descriptor, 20) || value.tariffData != null) s.encodeNullableSerializableElement(descriptor, 20, StringSerializer, value.tariffData)
                // cs is required, so it is written unconditionally.
                s.encodeSerializableElement(descriptor, 21, serializers[21]!!, value.cs)

                // Compared with an empty list by list equality, so any empty message list is
                // skipped.
                if (s.shouldEncodeElementDefault(descriptor, 22) || value.msg != emptyList<Message2>()) s.encodeSerializableElement(descriptor, 22, serializers[22]!!, value.msg)
                // isRideable defaults to true, so it is written only when false, or when defaults
                // are requested.
                if (s.shouldEncodeElementDefault(descriptor, 23) || !value.isRideable) s.encodeBooleanElement(descriptor, 23, value.isRideable)
                if (s.shouldEncodeElementDefault(descriptor, 24) || value.isReconstructed) s.encodeBooleanElement(descriptor, 24, value.isReconstructed)
                if (s.shouldEncodeElementDefault(descriptor, 25) || value.viaLocations != emptyList<Location>()) s.encodeSerializableElement(descriptor, 25, serializers[25]!!, value.viaLocations)

                // Closes the object once all 26 elements have been considered.
                s.endStructure(descriptor)
            }

            /**
             * The surrogate has no type parameters, so there are no type-argument serializers to
             * report.
             */
            override fun typeParametersSerializers(): Array<KSerializer<*>> = EMPTY_SERIALIZER_ARRAY
        }
    }
}
