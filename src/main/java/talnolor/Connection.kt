/*
 * Models one connection result with fifty-nine optional elements and converts it to and from
 * kotlinx.serialization formats through the hand-written ConnectionSerializer. When decoding, the
 * serializer reads elements in whatever order the format reports them and records each one in the
 * bitmasks seen0 and seen1. It then passes the values and both masks to the secondary constructor,
 * which puts a default matching the primary constructor's in place of every element it did not
 * see. When encoding, it writes elements in index order and skips any that still equal that
 * default, unless the format asks for defaults. Element index order is shared by the descriptor,
 * childSerializers, fieldSerializers, both masks and both constructors, so they must change
 * together. The file-level suppression switches off Kotlin's visibility errors so the file can use
 * serialization library members that are not public to it.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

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

/**
 * Binds the class to ConnectionSerializer, so the serializer the plugin resolves for Connection is
 * this hand-written object and not a generated one. The same object is reused for the nested
 * parConL list. Constructor parameters that start with an underscore are the stored values behind
 * the versioned delegates below. ConnectionSerializer reads and writes those underscore fields
 * directly, so what it encodes does not depend on the delegates.
 */
@Serializable(with = Connection.ConnectionSerializer::class)
class Connection(
    private var _aTrnCmpSX: HciTrainComposition? = null,
    val arrival: JourneyStop? = null,
    val conStatus: ConnectionStatus? = null,
    private var _dTrnCmpSX: HciTrainComposition? = null,
    private var _dbReiseplanStorageData: DbReiseplanStorageData? = null,
    val departure: JourneyStop? = null,
    val durationFormat: DurationFormat? = null,
    val economy: ConnectionPrice? = null,
    val ecoCmpL: List<ConnectionPrice> = emptyList(),
    val frequency: Frequency? = null,
    val frequencyRealtime: Frequency? = null,
    val msgL: List<Message3> = emptyList(),
    val ovwTrfRefL: List<OvwTrfRef> = emptyList(),
    val parConL: List<Connection> = emptyList(),
    val recon: ConnectionTicket? = null,
    val reliability: Reliability? = null,
    val sDays: SDays? = null,
    val secL: List<ConSection> = emptyList(),
    var _sotCtxt: LocationRef? = null,
    val tcocXL: List<Int> = emptyList(),
    val trfRes: ConnectionTariff? = null,
    val userL: List<User> = emptyList(),
    val viaL: List<JourneyStop> = emptyList(),
    val badSecRefX: Int? = null,
    val calBurned: Int? = null,
    val chargeStops: Int? = null,
    val chg: Int? = null,
    val cid: String? = null,
    val cksum: String? = null,
    val cksumDti: String? = null,
    val cksumSave: String? = null,
    private var _combinedCount: Int = 0,
    private var _combinedMinDuration: String? = null,
    val conSubscr: SubscriptionKind = SubscriptionKind.U,
    val date: String? = null,
    val dist: Int = 0,
    val dur: String? = null,
    val durR: String? = null,
    val durS: String? = null,
    val ecoEntryUrl: String? = null,
    val err: ConnectionErrorKind = ConnectionErrorKind.OK,
    val hasAlt: Boolean = false,
    val hasDelayInfo: Boolean = false,
    var _hasImpRem: Boolean = false,
    val hasIndividualChangeTimes: Boolean = false,
    val intvlSubscr: SubscriptionStatus = SubscriptionStatus.U,
    val isAlt: Boolean = false,
    val isNotRdbl: Boolean = false,
    val isPref: Boolean = false,
    private var _isSotCon: Boolean = false,
    val originType: HCIConnectionOriginType = HCIConnectionOriginType.INITIAL,
    val periodTwinCid: String? = null,
    val recState: HciReconstructionState = HciReconstructionState.U,
    private var _resRecommendation: ResRecommendation = ResRecommendation.U,
    var _resState: ReservationKind = ReservationKind.U,
    val retrySearch: String? = null,
    private var _showARSLink: Boolean = false,
    private var _sotRating: Int = 0,
    val useableTime: Int = -1
) {
    // Delegated accessors for the stored fields, registered for the listed versions.
    var aTrnCmpSX: HciTrainComposition? by versionedProperty(this::_aTrnCmpSX, "DB.R19.04.a", "DB.R19.06.a", "DB.R19.12.a", "DB.R20.08.a", "DB.R20.08.b", "DB.R20.10.a", "DB.R20.10.b", "DB.R20.12.a", "DB.R20.12.b", "DB.R21.06.a", "DB.R21.12.a", "DB.R22.04.a", "DB.R22.08.a")
    // Wraps the private _dTrnCmpSX in the same way aTrnCmpSX wraps _aTrnCmpSX. The serializer
    // bypasses this delegate and reads and writes _dTrnCmpSX as element index 3, which is bit 0x8
    // of seen0.
    var dTrnCmpSX: HciTrainComposition? by versionedProperty(this::_dTrnCmpSX, "DB.R19.04.a", "DB.R19.06.a", "DB.R19.12.a", "DB.R20.08.a", "DB.R20.08.b", "DB.R20.10.a", "DB.R20.10.b", "DB.R20.12.a", "DB.R20.12.b", "DB.R21.06.a", "DB.R21.12.a", "DB.R22.04.a", "DB.R22.08.a")
    // Public access to _dbReiseplanStorageData goes through versionedProperty with this version
    // list. ConnectionSerializer handles the backing field itself as element index 4, which is bit
    // 0x10 of seen0.
    var dbReiseplanStorageData: DbReiseplanStorageData? by versionedProperty(this::_dbReiseplanStorageData, "DB.R17.10.a", "DB.R18.04.a", "DB.R18.04.b", "DB.R18.06.a", "DB.R18.06.b", "DB.R19.04.a", "DB.R19.06.a", "DB.R19.12.a", "DB.R20.08.a", "DB.R20.08.b", "DB.R20.10.a", "DB.R20.10.b", "DB.R20.12.a", "DB.R20.12.b", "DB.R21.06.a", "DB.R21.12.a", "DB.R22.04.a", "DB.R22.08.a")
    // Unlike most backing fields, _sotCtxt is a public var, so callers can read or write the
    // stored LocationRef without going through this delegate. The serializer uses _sotCtxt as
    // element index 18, which is bit 0x40000 of seen0.
    var sotCtxt: LocationRef? by versionedProperty(this::_sotCtxt, "DB.R15.06.a", "DB.R15.12.a", "DB.R15.12.b", "DB.R16.06.a", "DB.R16.08.a", "DB.R16.10.a", "DB.R16.12.a", "DB.R17.08.a", "DB.R17.10.a", "DB.R18.04.a", "DB.R18.04.b", "DB.R18.06.a", "DB.R18.06.b", "DB.R19.04.a", "DB.R19.06.a", "DB.R19.12.a", "DB.R20.08.a", "DB.R20.08.b", "DB.R20.10.a", "DB.R20.10.b", "DB.R20.12.a", "DB.R20.12.b", "DB.R21.06.a", "DB.R21.12.a", "DB.R22.04.a", "DB.R22.08.a", "DB.VD.2", "DB.VD.3", "DB.VD.4", "DB.VD.5", "DB.VD.6", "DB.VD.7", "DB.VD.8", "DB.VD.9", "DB.VD.10", "DB.VD.11")
    // versionedPropertyOrDefault receives 0, the same value that the constructor default, the
    // seen-mask constructor and the serializer's skip test all use for _combinedCount. In the
    // serializer this field is element index 31, tracked by the sign bit Int.MIN_VALUE of seen0.
    var combinedCount: Int by versionedPropertyOrDefault(0, this::_combinedCount, "SBB.ZPS.1")
    // This delegate shares its single version string with combinedCount and, being nullable, uses
    // versionedProperty with no default argument. The backing field is element index 32, the first
    // element tracked in seen1, at bit 0x1.
    var combinedMinDuration: String? by versionedProperty(this::_combinedMinDuration, "SBB.ZPS.1")
    // The default false passed here matches the constructor default of _hasImpRem, which is a
    // public var like _sotCtxt. The serializer writes the field as element index 43 only when it
    // is true, and records it in bit 0x800 of seen1.
    var hasImpRem: Boolean by versionedPropertyOrDefault(false, this::_hasImpRem, "SAM.3.0")
    // The default false matches _isSotCon's constructor default. The serializer reads _isSotCon as
    // element index 49, which is bit 0x20000 of seen1.
    var isSotCon: Boolean by versionedPropertyOrDefault(false, this::_isSotCon, "DB.R15.04.a", "DB.R15.06.a", "DB.R15.12.a", "DB.R15.12.b", "DB.R16.06.a", "DB.R16.08.a", "DB.R16.10.a", "DB.R16.12.a", "DB.R17.08.a", "DB.R17.10.a", "DB.R18.04.a", "DB.R18.04.b", "DB.R18.06.a", "DB.R18.06.b", "DB.R19.04.a", "DB.R19.06.a", "DB.R19.12.a", "DB.R20.08.a", "DB.R20.08.b", "DB.R20.10.a", "DB.R20.10.b", "DB.R20.12.a", "DB.R20.12.b", "DB.R21.06.a", "DB.R21.12.a", "DB.R22.04.a", "DB.R22.08.a")
    // ResRecommendation.U is the default given here, in the constructor and in the serializer's
    // skip test for element index 53. Decoding sets bit 0x200000 of seen1 for this element.
    var resRecommendation: ResRecommendation by versionedPropertyOrDefault(ResRecommendation.U, this::_resRecommendation, "DB.R18.06.a", "DB.R18.06.b", "DB.R19.04.a", "DB.R19.06.a", "DB.R19.12.a", "DB.R20.08.a", "DB.R20.08.b", "DB.R20.10.a", "DB.R20.10.b", "DB.R20.12.a", "DB.R20.12.b", "DB.R21.06.a", "DB.R21.12.a", "DB.R22.04.a", "DB.R22.08.a")
    // The default ReservationKind.U matches the backing field's. _resState is a public var, so it
    // can be changed without going through this delegate. The serializer handles it as element
    // index 54, which is bit 0x400000 of seen1.
    var resState: ReservationKind by versionedPropertyOrDefault(ReservationKind.U, this::_resState, "DB.R16.06.a", "DB.R16.08.a", "DB.R16.10.a", "DB.R16.12.a", "DB.R17.08.a", "DB.R17.10.a", "DB.R18.04.a", "DB.R18.04.b", "DB.R18.06.a", "DB.R18.06.b", "DB.R19.04.a", "DB.R19.06.a", "DB.R19.12.a", "DB.R20.08.a", "DB.R20.08.b", "DB.R20.10.a", "DB.R20.10.b", "DB.R20.12.a", "DB.R20.12.b", "DB.R21.06.a", "DB.R21.12.a", "DB.R22.04.a", "DB.R22.08.a")
    // The default false matches _showARSLink. In the serializer this field is element index 56,
    // which is bit 0x1000000 of seen1, and it is written only when true unless defaults are
    // requested.
    var showARSLink: Boolean by versionedPropertyOrDefault(false, this::_showARSLink, "DB.R15.04.a", "DB.R15.06.a", "DB.R15.12.a", "DB.R15.12.b", "DB.R16.06.a", "DB.R16.08.a", "DB.R16.10.a", "DB.R16.12.a", "DB.R17.08.a", "DB.R17.10.a", "DB.R18.04.a", "DB.R18.04.b", "DB.R18.06.a", "DB.R18.06.b", "DB.R19.04.a", "DB.R19.06.a", "DB.R19.12.a", "DB.R20.08.a", "DB.R20.08.b", "DB.R20.10.a", "DB.R20.10.b", "DB.R20.12.a", "DB.R20.12.b", "DB.R21.06.a", "DB.R21.12.a", "DB.R22.04.a", "DB.R22.08.a")
    // The default 0 matches _sotRating's constructor value. In the serializer this field is
    // element index 57, which is bit 0x2000000 of seen1, and a value of 0 is skipped when
    // encoding.
    var sotRating: Int by versionedPropertyOrDefault(0, this::_sotRating, "DB.R15.04.a", "DB.R15.06.a", "DB.R15.12.a", "DB.R15.12.b", "DB.R16.06.a", "DB.R16.08.a", "DB.R16.10.a", "DB.R16.12.a", "DB.R17.08.a", "DB.R17.10.a", "DB.R18.04.a", "DB.R18.04.b", "DB.R18.06.a", "DB.R18.06.b", "DB.R19.04.a", "DB.R19.06.a", "DB.R19.12.a", "DB.R20.08.a", "DB.R20.08.b", "DB.R20.10.a", "DB.R20.10.b", "DB.R20.12.a", "DB.R20.12.b", "DB.R21.06.a", "DB.R21.12.a", "DB.R22.04.a", "DB.R22.08.a")

    // Used by the serializer: seen0 and seen1 mark which elements were present, absent ones take their defaults.
    constructor(
        seen0: Int,
        seen1: Int,
        aTrnCmpSX: HciTrainComposition?,
        arrival: JourneyStop?,
        conStatus: ConnectionStatus?,
        dTrnCmpSX: HciTrainComposition?,
        dbReiseplanStorageData: DbReiseplanStorageData?,
        departure: JourneyStop?,
        durationFormat: DurationFormat?,
        economy: ConnectionPrice?,
        ecoCmpL: List<ConnectionPrice>?,
        frequency: Frequency?,
        frequencyRealtime: Frequency?,
        msgL: List<Message3>?,
        ovwTrfRefL: List<OvwTrfRef>?,
        parConL: List<Connection>?,
        recon: ConnectionTicket?,
        reliability: Reliability?,
        sDays: SDays?,
        secL: List<ConSection>?,
        sotCtxt: LocationRef?,
        tcocXL: List<Int>?,
        trfRes: ConnectionTariff?,
        userL: List<User>?,
        viaL: List<JourneyStop>?,
        badSecRefX: Int?,
        calBurned: Int?,
        chargeStops: Int?,
        chg: Int?,
        cid: String?,
        cksum: String?,
        cksumDti: String?,
        cksumSave: String?,
        combinedCount: Int,
        combinedMinDuration: String?,
        conSubscr: SubscriptionKind?,
        date: String?,
        dist: Int,
        dur: String?,
        durR: String?,
        durS: String?,
        ecoEntryUrl: String?,
        err: ConnectionErrorKind?,
        hasAlt: Boolean,
        hasDelayInfo: Boolean,
        hasImpRem: Boolean,
        hasIndividualChangeTimes: Boolean,
        intvlSubscr: SubscriptionStatus?,
        isAlt: Boolean,
        isNotRdbl: Boolean,
        isPref: Boolean,
        isSotCon: Boolean,
        originType: HCIConnectionOriginType?,
        periodTwinCid: String?,
        recState: HciReconstructionState?,
        resRecommendation: ResRecommendation?,
        resState: ReservationKind?,
        retrySearch: String?,
        showARSLink: Boolean,
        sotRating: Int,
        useableTime: Int
    ) : this(
        if ((seen0 and 0x1) == 0) null else aTrnCmpSX,
        if ((seen0 and 0x2) == 0) null else arrival,
        if ((seen0 and 0x4) == 0) null else conStatus,
        if ((seen0 and 0x8) == 0) null else dTrnCmpSX,
        if ((seen0 and 0x10) == 0) null else dbReiseplanStorageData,
        if ((seen0 and 0x20) == 0) null else departure,
        if ((seen0 and 0x40) == 0) null else durationFormat,
        if ((seen0 and 0x80) == 0) null else economy,
        if ((seen0 and 0x100) == 0) emptyList() else ecoCmpL!!,
        if ((seen0 and 0x200) == 0) null else frequency,
        if ((seen0 and 0x400) == 0) null else frequencyRealtime,
        if ((seen0 and 0x800) == 0) emptyList() else msgL!!,
        if ((seen0 and 0x1000) == 0) emptyList() else ovwTrfRefL!!,
        if ((seen0 and 0x2000) == 0) emptyList() else parConL!!,
        if ((seen0 and 0x4000) == 0) null else recon,
        if ((seen0 and 0x8000) == 0) null else reliability,
        if ((seen0 and 0x10000) == 0) null else sDays,
        if ((seen0 and 0x20000) == 0) emptyList() else secL!!,
        if ((seen0 and 0x40000) == 0) null else sotCtxt,
        if ((seen0 and 0x80000) == 0) emptyList() else tcocXL!!,
        if ((seen0 and 0x100000) == 0) null else trfRes,
        if ((seen0 and 0x200000) == 0) emptyList() else userL!!,
        if ((seen0 and 0x400000) == 0) emptyList() else viaL!!,
        if ((seen0 and 0x800000) == 0) null else badSecRefX,
        if ((seen0 and 0x1000000) == 0) null else calBurned,
        if ((seen0 and 0x2000000) == 0) null else chargeStops,
        if ((seen0 and 0x4000000) == 0) null else chg,
        if ((seen0 and 0x8000000) == 0) null else cid,
        if ((seen0 and 0x10000000) == 0) null else cksum,
        if ((seen0 and 0x20000000) == 0) null else cksumDti,
        if ((seen0 and 0x40000000) == 0) null else cksumSave,
        if ((seen0 and Int.MIN_VALUE) == 0) 0 else combinedCount,
        if ((seen1 and 0x1) == 0) null else combinedMinDuration,
        if ((seen1 and 0x2) == 0) SubscriptionKind.U else conSubscr!!,
        if ((seen1 and 0x4) == 0) null else date,
        if ((seen1 and 0x8) == 0) 0 else dist,
        if ((seen1 and 0x10) == 0) null else dur,
        if ((seen1 and 0x20) == 0) null else durR,
        if ((seen1 and 0x40) == 0) null else durS,
        if ((seen1 and 0x80) == 0) null else ecoEntryUrl,
        if ((seen1 and 0x100) == 0) ConnectionErrorKind.OK else err!!,
        if ((seen1 and 0x200) == 0) false else hasAlt,
        if ((seen1 and 0x400) == 0) false else hasDelayInfo,
        if ((seen1 and 0x800) == 0) false else hasImpRem,
        if ((seen1 and 0x1000) == 0) false else hasIndividualChangeTimes,
        if ((seen1 and 0x2000) == 0) SubscriptionStatus.U else intvlSubscr!!,
        if ((seen1 and 0x4000) == 0) false else isAlt,
        if ((seen1 and 0x8000) == 0) false else isNotRdbl,
        if ((seen1 and 0x10000) == 0) false else isPref,
        if ((seen1 and 0x20000) == 0) false else isSotCon,
        if ((seen1 and 0x40000) == 0) HCIConnectionOriginType.INITIAL else originType!!,
        if ((seen1 and 0x80000) == 0) null else periodTwinCid,
        if ((seen1 and 0x100000) == 0) HciReconstructionState.U else recState!!,
        if ((seen1 and 0x200000) == 0) ResRecommendation.U else resRecommendation!!,
        if ((seen1 and 0x400000) == 0) ReservationKind.U else resState!!,
        if ((seen1 and 0x800000) == 0) null else retrySearch,
        if ((seen1 and 0x1000000) == 0) false else showARSLink,
        if ((seen1 and 0x2000000) == 0) 0 else sotRating,
        if ((seen1 and 0x4000000) == 0) -1 else useableTime
    )

    // The opt-ins allow use of the internal and experimental serialization API that the
    // generated-serializer contract needs. The unchecked-cast suppression covers the casts from
    // the untyped fieldSerializers entries to the concrete KSerializer types used at each element.
    @OptIn(InternalSerializationApi::class, ExperimentalSerializationApi::class)
    @Suppress("UNCHECKED_CAST")
    object ConnectionSerializer : GeneratedSerializer<Connection> {
        // The descriptor gets this serializer as its generated serializer, so it can build child
        // descriptors from childSerializers. The count 59 must equal the number of addElement
        // calls that follow. The first argument is the serial name that formats see, and it is
        // independent of the Kotlin class name.
        override val descriptor: SerialDescriptor = PluginGeneratedSerialDescriptor("de.talnolor.hci.model.HCIConnection", this, 59).apply {
            // Passing true marks each element as optional, so input may leave out any element and
            // deserialize fills in the default. The position of each call is its element index:
            // aTrnCmpSX is index 0, which is bit 0x1 of seen0.
            addElement("aTrnCmpSX", true)
            // The wire key arr feeds the property arrival at index 1, bit 0x2. Encoded output uses
            // arr, not the Kotlin name.
            addElement("arr", true)
            addElement("conStatus", true)
            addElement("dTrnCmpSX", true)
            addElement("dbReiseplanStorageData", true)
            // The wire key dep maps to departure at index 5, bit 0x20 of seen0.
            addElement("dep", true)
            // The wire key durFmt maps to durationFormat at index 6.
            addElement("durFmt", true)
            // The wire key eco maps to the economy price at index 7, bit 0x80.
            addElement("eco", true)
            addElement("ecoCmpL", true)
            // The wire keys freq and freqRT, at indices 9 and 10, map to frequency and
            // frequencyRealtime.
            addElement("freq", true)
            addElement("freqRT", true)
            addElement("msgL", true)
            addElement("ovwTrfRefL", true)
            // parConL at index 13 holds nested Connection values. It is decoded and encoded with
            // this same serializer, so every nested entry has the full fifty-nine-element layout.
            addElement("parConL", true)
            addElement("recon", true)
            addElement("reliability", true)
            addElement("sDays", true)
            addElement("secL", true)
            addElement("sotCtxt", true)
            addElement("tcocXL", true)
            addElement("trfRes", true)
            addElement("userL", true)
            addElement("viaL", true)
            addElement("badSecRefX", true)
            addElement("calBurned", true)
            addElement("chargeStops", true)
            addElement("chg", true)
            addElement("cid", true)
            addElement("cksum", true)
            addElement("cksumDti", true)
            addElement("cksumSave", true)
            // Index 31 is the last element tracked by seen0, and its bit is the sign bit. After
            // combinedCount is read, seen0 therefore becomes negative.
            addElement("combinedCount", true)
            // Index 32 starts seen1: an element at index i here uses bit i minus 32, so
            // combinedMinDuration is bit 0x1.
            addElement("combinedMinDuration", true)
            addElement("conSubscr", true)
            addElement("date", true)
            addElement("dist", true)
            addElement("dur", true)
            addElement("durR", true)
            addElement("durS", true)
            addElement("ecoEntryUrl", true)
            addElement("err", true)
            addElement("hasAlt", true)
            addElement("hasDelayInfo", true)
            addElement("hasImpRem", true)
            addElement("hasIndividualChangeTimes", true)
            addElement("intvlSubscr", true)
            addElement("isAlt", true)
            addElement("isNotRdbl", true)
            addElement("isPref", true)
            addElement("isSotCon", true)
            addElement("originType", true)
            addElement("periodTwinCid", true)
            addElement("recState", true)
            addElement("resRecommendation", true)
            addElement("resState", true)
            addElement("retrySearch", true)
            addElement("showARSLink", true)
            addElement("sotRating", true)
            // Index 58 is the last element, at bit 0x4000000 of seen1. A new element would be
            // index 59, would use seen1 bit 0x8000000 and would raise the descriptor count to 60.
            addElement("useableTime", true)
        }

        // Returns one serializer per element index, in descriptor order. Nullable properties get a
        // .nullable wrapper, while Int, Boolean, list and fieldSerializers-backed elements are
        // used as they are, because their properties are non-null.
        override fun childSerializers(): Array<KSerializer<*>> {
            // The !! on each fieldSerializers entry depends on that slot being filled for that
            // index. Index 13 instead builds ListSerializer(ConnectionSerializer) inline, because
            // its fieldSerializers slot is null.
            return arrayOf<KSerializer<*>>(
                HciTrainComposition.serializer().nullable,
                JourneyStop.serializer().nullable,
                ConnectionStatus.serializer().nullable,
                HciTrainComposition.serializer().nullable,
                DbReiseplanStorageData.serializer().nullable,
                JourneyStop.serializer().nullable,
                DurationFormat.serializer().nullable,
                ConnectionPrice.serializer().nullable,
                fieldSerializers[8]!!,
                Frequency.serializer().nullable,
                Frequency.serializer().nullable,
                fieldSerializers[11]!!,
                fieldSerializers[12]!!,
                ListSerializer(ConnectionSerializer),
                ConnectionTicket.serializer().nullable,
                Reliability.serializer().nullable,
                SDays.serializer().nullable,
                fieldSerializers[17]!!,
                LocationRef.serializer().nullable,
                fieldSerializers[19]!!,
                ConnectionTariff.serializer().nullable,
                fieldSerializers[21]!!,
                fieldSerializers[22]!!,
                Int.serializer().nullable,
                Int.serializer().nullable,
                Int.serializer().nullable,
                Int.serializer().nullable,
                String.serializer().nullable,
                String.serializer().nullable,
                String.serializer().nullable,
                String.serializer().nullable,
                Int.serializer(),
                String.serializer().nullable,
                fieldSerializers[33]!!,
                String.serializer().nullable,
                Int.serializer(),
                String.serializer().nullable,
                String.serializer().nullable,
                String.serializer().nullable,
                String.serializer().nullable,
                fieldSerializers[40]!!,
                Boolean.serializer(),
                Boolean.serializer(),
                Boolean.serializer(),
                Boolean.serializer(),
                fieldSerializers[45]!!,
                Boolean.serializer(),
                Boolean.serializer(),
                Boolean.serializer(),
                Boolean.serializer(),
                fieldSerializers[50]!!,
                String.serializer().nullable,
                fieldSerializers[52]!!,
                fieldSerializers[53]!!,
                fieldSerializers[54]!!,
                String.serializer().nullable,
                Boolean.serializer(),
                Int.serializer(),
                Int.serializer()
            )
        }

        // Builds one Connection from the decoder. It loops until decodeElementIndex reports the
        // end, decodes each reported element into a local and sets that element's seen bit, then
        // calls the seen-mask constructor. For example, input holding only cid and dist ends with
        // seen0 = 0x8000000 and seen1 = 0x8, so every other property gets its default, including
        // useableTime = -1.
        override fun deserialize(decoder: Decoder): Connection {
            val serialDesc = descriptor
            val input = decoder.beginStructure(serialDesc)
            // This is a local alias of the companion's fieldSerializers. Each use casts the alias
            // to the element's concrete type.
            val serializers = fieldSerializers
            input.decodeSequentially()
            var flag = true
            // seen0 records indices 0 through 31 at bit i. seen1 records indices 32 through 58 at
            // bit i minus 32.
            var seen0 = 0
            var seen1 = 0
            // These locals are placeholders for elements the input has not yet supplied. The
            // seen-mask constructor ignores any local whose bit stays clear.
            var aTrnCmpSX: HciTrainComposition? = null
            var arrival: JourneyStop? = null
            var conStatus: ConnectionStatus? = null
            var dTrnCmpSX: HciTrainComposition? = null
            var dbReiseplanStorageData: DbReiseplanStorageData? = null
            var departure: JourneyStop? = null
            var durationFormat: DurationFormat? = null
            var economy: ConnectionPrice? = null
            var ecoCmpL: List<ConnectionPrice>? = null
            var frequency: Frequency? = null
            var frequencyRealtime: Frequency? = null
            var msgL: List<Message3>? = null
            var ovwTrfRefL: List<OvwTrfRef>? = null
            var parConL: List<Connection>? = null
            var recon: ConnectionTicket? = null
            var reliability: Reliability? = null
            var sDays: SDays? = null
            var secL: List<ConSection>? = null
            var sotCtxt: LocationRef? = null
            var tcocXL: List<Int>? = null
            var trfRes: ConnectionTariff? = null
            var userL: List<User>? = null
            var viaL: List<JourneyStop>? = null
            var badSecRefX: Int? = null
            var calBurned: Int? = null
            var chargeStops: Int? = null
            var chg: Int? = null
            var cid: String? = null
            var cksum: String? = null
            var cksumDti: String? = null
            var cksumSave: String? = null
            // The placeholder 0 happens to equal the default, but the constructor still goes by
            // the seen bit and not by this value.
            var combinedCount = 0
            var combinedMinDuration: String? = null
            // The local is nullable, although the conSubscr property is not, because nothing has
            // been decoded yet. The constructor applies !! only when bit 0x2 of seen1 shows a
            // value was read.
            var conSubscr: SubscriptionKind? = null
            var date: String? = null
            var dist = 0
            var dur: String? = null
            var durR: String? = null
            var durS: String? = null
            var ecoEntryUrl: String? = null
            // err stays null until index 40 is read. If the element never appears, the constructor
            // supplies ConnectionErrorKind.OK.
            var err: ConnectionErrorKind? = null
            var hasAlt = false
            var hasDelayInfo = false
            var hasImpRem = false
            var hasIndividualChangeTimes = false
            var intvlSubscr: SubscriptionStatus? = null
            var isAlt = false
            var isNotRdbl = false
            var isPref = false
            var isSotCon = false
            var originType: HCIConnectionOriginType? = null
            var periodTwinCid: String? = null
            var recState: HciReconstructionState? = null
            var resRecommendation: ResRecommendation? = null
            var resState: ReservationKind? = null
            var retrySearch: String? = null
            var showARSLink = false
            var sotRating = 0
            // This placeholder 0 differs from the property default of -1. When the element is
            // absent, bit 0x4000000 stays clear and the constructor uses -1, so the value 0 here
            // never reaches the object in that case.
            var useableTime = 0
            // The loop runs until the format signals the end of the structure. Elements may arrive
            // in any order.
            while (flag) {
                // For object elements, the current local is passed as the previous value, which a
                // format may use if an element repeats. Any index other than -1 through 58 ends
                // decoding with UnknownFieldException.
                when (val index: Int = input.decodeElementIndex(serialDesc)) {
                    -1 -> {
                        // -1 is CompositeDecoder.DECODE_DONE, meaning no more elements are left
                        // for this object.
                        flag = false
                    }
                    0 -> {
                        // The nullable decode accepts an explicit null. That still sets bit 0x1,
                        // so an explicit null and a missing element both leave aTrnCmpSX null.
                        aTrnCmpSX = input.decodeNullableSerializableElement(serialDesc, 0, HciTrainComposition.serializer(), aTrnCmpSX)
                        seen0 = seen0 or 0x1
                    }
                    1 -> {
                        // The value read for wire key arr goes into arrival, with its bit 0x2.
                        arrival = input.decodeNullableSerializableElement(serialDesc, 1, JourneyStop.serializer(), arrival)
                        seen0 = seen0 or 0x2
                    }
                    2 -> {
                        conStatus = input.decodeNullableSerializableElement(serialDesc, 2, ConnectionStatus.serializer(), conStatus)
                        seen0 = seen0 or 0x4
                    }
                    3 -> {
                        dTrnCmpSX = input.decodeNullableSerializableElement(serialDesc, 3, HciTrainComposition.serializer(), dTrnCmpSX)
                        seen0 = seen0 or 0x8
                    }
                    4 -> {
                        dbReiseplanStorageData = input.decodeNullableSerializableElement(serialDesc, 4, DbReiseplanStorageData.serializer(), dbReiseplanStorageData)
                        seen0 = seen0 or 0x10
                    }
                    5 -> {
                        departure = input.decodeNullableSerializableElement(serialDesc, 5, JourneyStop.serializer(), departure)
                        seen0 = seen0 or 0x20
                    }
                    6 -> {
                        durationFormat = input.decodeNullableSerializableElement(serialDesc, 6, DurationFormat.serializer(), durationFormat)
                        seen0 = seen0 or 0x40
                    }
                    7 -> {
                        economy = input.decodeNullableSerializableElement(serialDesc, 7, ConnectionPrice.serializer(), economy)
                        seen0 = seen0 or 0x80
                    }
                    8 -> {
                        // ecoCmpL uses the non-null decode, so whenever bit 0x100 is set the local
                        // holds a list. The constructor's !! for index 8 depends on this.
                        ecoCmpL = input.decodeSerializableElement(serialDesc, 8, serializers[8] as KSerializer<List<ConnectionPrice>>, ecoCmpL)
                        seen0 = seen0 or 0x100
                    }
                    9 -> {
                        frequency = input.decodeNullableSerializableElement(serialDesc, 9, Frequency.serializer(), frequency)
                        seen0 = seen0 or 0x200
                    }
                    10 -> {
                        frequencyRealtime = input.decodeNullableSerializableElement(serialDesc, 10, Frequency.serializer(), frequencyRealtime)
                        seen0 = seen0 or 0x400
                    }
                    11 -> {
                        // msgL follows the same non-null list pattern as ecoCmpL, using
                        // fieldSerializers[11], with bit 0x800.
                        msgL = input.decodeSerializableElement(serialDesc, 11, serializers[11] as KSerializer<List<Message3>>, msgL)
                        seen0 = seen0 or 0x800
                    }
                    12 -> {
                        ovwTrfRefL = input.decodeSerializableElement(serialDesc, 12, serializers[12] as KSerializer<List<OvwTrfRef>>, ovwTrfRefL)
                        seen0 = seen0 or 0x1000
                    }
                    13 -> {
                        // A nested list of connections re-enters this same deserialize for each
                        // entry. Nesting depth depends only on the input.
                        parConL = input.decodeSerializableElement(serialDesc, 13, ListSerializer(ConnectionSerializer), parConL)
                        seen0 = seen0 or 0x2000
                    }
                    14 -> {
                        recon = input.decodeNullableSerializableElement(serialDesc, 14, ConnectionTicket.serializer(), recon)
                        seen0 = seen0 or 0x4000
                    }
                    15 -> {
                        reliability = input.decodeNullableSerializableElement(serialDesc, 15, Reliability.serializer(), reliability)
                        seen0 = seen0 or 0x8000
                    }
                    16 -> {
                        sDays = input.decodeNullableSerializableElement(serialDesc, 16, SDays.serializer(), sDays)
                        seen0 = seen0 or 0x10000
                    }
                    17 -> {
                        // The list of sections at index 17 sets bit 0x20000. Absent input gives an
                        // empty list, not null.
                        secL = input.decodeSerializableElement(serialDesc, 17, serializers[17] as KSerializer<List<ConSection>>, secL)
                        seen0 = seen0 or 0x20000
                    }
                    18 -> {
                        // _sotCtxt is stored from this element, with bit 0x40000, through the
                        // sotCtxt parameter of the seen-mask constructor.
                        sotCtxt = input.decodeNullableSerializableElement(serialDesc, 18, LocationRef.serializer(), sotCtxt)
                        seen0 = seen0 or 0x40000
                    }
                    19 -> {
                        // The tcocXL list is decoded with ListSerializer(Int.serializer()) from
                        // fieldSerializers[19].
                        tcocXL = input.decodeSerializableElement(serialDesc, 19, serializers[19] as KSerializer<List<Int>>, tcocXL)
                        seen0 = seen0 or 0x80000
                    }
                    20 -> {
                        trfRes = input.decodeNullableSerializableElement(serialDesc, 20, ConnectionTariff.serializer(), trfRes)
                        seen0 = seen0 or 0x100000
                    }
                    21 -> {
                        userL = input.decodeSerializableElement(serialDesc, 21, serializers[21] as KSerializer<List<User>>, userL)
                        seen0 = seen0 or 0x200000
                    }
                    22 -> {
                        // viaL is the last list element, at index 22, and sets bit 0x400000.
                        viaL = input.decodeSerializableElement(serialDesc, 22, serializers[22] as KSerializer<List<JourneyStop>>, viaL)
                        seen0 = seen0 or 0x400000
                    }
                    23 -> {
                        // The optional Int elements at indices 23 through 26 use the nullable
                        // decode. An explicit null stays null.
                        badSecRefX = input.decodeNullableSerializableElement(serialDesc, 23, Int.serializer(), badSecRefX)
                        seen0 = seen0 or 0x800000
                    }
                    24 -> {
                        calBurned = input.decodeNullableSerializableElement(serialDesc, 24, Int.serializer(), calBurned)
                        seen0 = seen0 or 0x1000000
                    }
                    25 -> {
                        chargeStops = input.decodeNullableSerializableElement(serialDesc, 25, Int.serializer(), chargeStops)
                        seen0 = seen0 or 0x2000000
                    }
                    26 -> {
                        chg = input.decodeNullableSerializableElement(serialDesc, 26, Int.serializer(), chg)
                        seen0 = seen0 or 0x4000000
                    }
                    27 -> {
                        // The nullable String elements at indices 27 through 30 set bits 0x8000000
                        // through 0x40000000.
                        cid = input.decodeNullableSerializableElement(serialDesc, 27, String.serializer(), cid)
                        seen0 = seen0 or 0x8000000
                    }
                    28 -> {
                        cksum = input.decodeNullableSerializableElement(serialDesc, 28, String.serializer(), cksum)
                        seen0 = seen0 or 0x10000000
                    }
                    29 -> {
                        cksumDti = input.decodeNullableSerializableElement(serialDesc, 29, String.serializer(), cksumDti)
                        seen0 = seen0 or 0x20000000
                    }
                    30 -> {
                        cksumSave = input.decodeNullableSerializableElement(serialDesc, 30, String.serializer(), cksumSave)
                        seen0 = seen0 or 0x40000000
                    }
                    31 -> {
                        // A primitive Int decode takes no previous value. Setting Int.MIN_VALUE,
                        // which is 0x80000000, marks index 31.
                        combinedCount = input.decodeIntElement(serialDesc, 31)
                        seen0 = seen0 or Int.MIN_VALUE
                    }
                    32 -> {
                        // From index 32 onward, bits go into seen1 and start again at 0x1.
                        combinedMinDuration = input.decodeNullableSerializableElement(serialDesc, 32, String.serializer(), combinedMinDuration)
                        seen1 = seen1 or 0x1
                    }
                    33 -> {
                        // conSubscr is decoded as a non-null value with fieldSerializers[33].
                        // Without this element, the constructor gives SubscriptionKind.U.
                        conSubscr = input.decodeSerializableElement(serialDesc, 33, serializers[33] as KSerializer<SubscriptionKind>, conSubscr)
                        seen1 = seen1 or 0x2
                    }
                    34 -> {
                        date = input.decodeNullableSerializableElement(serialDesc, 34, String.serializer(), date)
                        seen1 = seen1 or 0x4
                    }
                    35 -> {
                        // dist is a plain Int. An explicit 0 sets bit 0x8 but gives the same
                        // result as a missing element.
                        dist = input.decodeIntElement(serialDesc, 35)
                        seen1 = seen1 or 0x8
                    }
                    36 -> {
                        dur = input.decodeNullableSerializableElement(serialDesc, 36, String.serializer(), dur)
                        seen1 = seen1 or 0x10
                    }
                    37 -> {
                        durR = input.decodeNullableSerializableElement(serialDesc, 37, String.serializer(), durR)
                        seen1 = seen1 or 0x20
                    }
                    38 -> {
                        durS = input.decodeNullableSerializableElement(serialDesc, 38, String.serializer(), durS)
                        seen1 = seen1 or 0x40
                    }
                    39 -> {
                        ecoEntryUrl = input.decodeNullableSerializableElement(serialDesc, 39, String.serializer(), ecoEntryUrl)
                        seen1 = seen1 or 0x80
                    }
                    40 -> {
                        // err at index 40 uses seen1 bit 0x100, which is 40 minus 32 = 8.
                        err = input.decodeSerializableElement(serialDesc, 40, serializers[40] as KSerializer<ConnectionErrorKind>, err)
                        seen1 = seen1 or 0x100
                    }
                    41 -> {
                        // For Booleans, an explicit false sets the bit yet matches the default
                        // false that absence would give.
                        hasAlt = input.decodeBooleanElement(serialDesc, 41)
                        seen1 = seen1 or 0x200
                    }
                    42 -> {
                        hasDelayInfo = input.decodeBooleanElement(serialDesc, 42)
                        seen1 = seen1 or 0x400
                    }
                    43 -> {
                        // hasImpRem lands in the constructor's _hasImpRem field, not in the
                        // delegate.
                        hasImpRem = input.decodeBooleanElement(serialDesc, 43)
                        seen1 = seen1 or 0x800
                    }
                    44 -> {
                        hasIndividualChangeTimes = input.decodeBooleanElement(serialDesc, 44)
                        seen1 = seen1 or 0x1000
                    }
                    45 -> {
                        // intvlSubscr defaults to SubscriptionStatus.U when bit 0x2000 stays
                        // clear.
                        intvlSubscr = input.decodeSerializableElement(serialDesc, 45, serializers[45] as KSerializer<SubscriptionStatus>, intvlSubscr)
                        seen1 = seen1 or 0x2000
                    }
                    46 -> {
                        isAlt = input.decodeBooleanElement(serialDesc, 46)
                        seen1 = seen1 or 0x4000
                    }
                    47 -> {
                        isNotRdbl = input.decodeBooleanElement(serialDesc, 47)
                        seen1 = seen1 or 0x8000
                    }
                    48 -> {
                        isPref = input.decodeBooleanElement(serialDesc, 48)
                        seen1 = seen1 or 0x10000
                    }
                    49 -> {
                        isSotCon = input.decodeBooleanElement(serialDesc, 49)
                        seen1 = seen1 or 0x20000
                    }
                    50 -> {
                        // originType defaults to HCIConnectionOriginType.INITIAL when this element
                        // is missing.
                        originType = input.decodeSerializableElement(serialDesc, 50, serializers[50] as KSerializer<HCIConnectionOriginType>, originType)
                        seen1 = seen1 or 0x40000
                    }
                    51 -> {
                        periodTwinCid = input.decodeNullableSerializableElement(serialDesc, 51, String.serializer(), periodTwinCid)
                        seen1 = seen1 or 0x80000
                    }
                    52 -> {
                        // recState at index 52 sets bit 0x100000 of seen1. Its default is
                        // HciReconstructionState.U.
                        recState = input.decodeSerializableElement(serialDesc, 52, serializers[52] as KSerializer<HciReconstructionState>, recState)
                        seen1 = seen1 or 0x100000
                    }
                    53 -> {
                        // The values at indices 53 and 54 are stored straight into
                        // _resRecommendation and _resState by the constructor.
                        resRecommendation = input.decodeSerializableElement(serialDesc, 53, serializers[53] as KSerializer<ResRecommendation>, resRecommendation)
                        seen1 = seen1 or 0x200000
                    }
                    54 -> {
                        resState = input.decodeSerializableElement(serialDesc, 54, serializers[54] as KSerializer<ReservationKind>, resState)
                        seen1 = seen1 or 0x400000
                    }
                    55 -> {
                        retrySearch = input.decodeNullableSerializableElement(serialDesc, 55, String.serializer(), retrySearch)
                        seen1 = seen1 or 0x800000
                    }
                    56 -> {
                        // showARSLink fills _showARSLink. It uses bit 0x1000000 because 56 minus
                        // 32 is 24.
                        showARSLink = input.decodeBooleanElement(serialDesc, 56)
                        seen1 = seen1 or 0x1000000
                    }
                    57 -> {
                        // sotRating at index 57 sets bit 0x2000000 and fills _sotRating.
                        sotRating = input.decodeIntElement(serialDesc, 57)
                        seen1 = seen1 or 0x2000000
                    }
                    58 -> {
                        // An explicit 0 sets bit 0x4000000, so the object keeps 0. Only a missing
                        // element turns into -1.
                        useableTime = input.decodeIntElement(serialDesc, 58)
                        seen1 = seen1 or 0x4000000
                    }
                    else -> throw UnknownFieldException(index)
                }
            }
            // endStructure comes after the loop has seen -1, so the format finishes this object's
            // input before the object is built.
            input.endStructure(serialDesc)
            // Arguments must follow the seen-mask constructor's parameter order: the two masks
            // first, then every element in index order. Swapping two arguments of the same type
            // would compile but put values in the wrong fields.
            return Connection(
                seen0,
                seen1,
                aTrnCmpSX,
                arrival,
                conStatus,
                dTrnCmpSX,
                dbReiseplanStorageData,
                departure,
                durationFormat,
                economy,
                ecoCmpL,
                frequency,
                frequencyRealtime,
                msgL,
                ovwTrfRefL,
                parConL,
                recon,
                reliability,
                sDays,
                secL,
                sotCtxt,
                tcocXL,
                trfRes,
                userL,
                viaL,
                badSecRefX,
                calBurned,
                chargeStops,
                chg,
                cid,
                cksum,
                cksumDti,
                cksumSave,
                combinedCount,
                combinedMinDuration,
                conSubscr,
                date,
                dist,
                dur,
                durR,
                durS,
                ecoEntryUrl,
                err,
                hasAlt,
                hasDelayInfo,
                hasImpRem,
                hasIndividualChangeTimes,
                intvlSubscr,
                isAlt,
                isNotRdbl,
                isPref,
                isSotCon,
                originType,
                periodTwinCid,
                recState,
                resRecommendation,
                resState,
                retrySearch,
                showARSLink,
                sotRating,
                useableTime
            )
        }

        // Writes elements in index order 0 through 58. Each element is written when the format
        // asks for defaults or when its value differs from the constructor default. Underscore
        // fields are read directly instead of through the versioned delegates.
        override fun serialize(encoder: Encoder, value: Connection) {
            val serialDesc = descriptor
            val output = encoder.beginStructure(serialDesc)
            // shouldEncodeElementDefault depends on the format's configuration. Without it, a null
            // _aTrnCmpSX is left out, and decoding it back gives null again.
            if (output.shouldEncodeElementDefault(serialDesc, 0) || value._aTrnCmpSX != null) {
                output.encodeNullableSerializableElement(serialDesc, 0, HciTrainComposition.serializer(), value._aTrnCmpSX)
            }
            // The arrival value is written under the wire key arr, taken from element name index
            // 1.
            if (output.shouldEncodeElementDefault(serialDesc, 1) || value.arrival != null) {
                output.encodeNullableSerializableElement(serialDesc, 1, JourneyStop.serializer(), value.arrival)
            }
            if (output.shouldEncodeElementDefault(serialDesc, 2) || value.conStatus != null) {
                output.encodeNullableSerializableElement(serialDesc, 2, ConnectionStatus.serializer(), value.conStatus)
            }
            if (output.shouldEncodeElementDefault(serialDesc, 3) || value._dTrnCmpSX != null) {
                output.encodeNullableSerializableElement(serialDesc, 3, HciTrainComposition.serializer(), value._dTrnCmpSX)
            }
            // The stored _dbReiseplanStorageData is written as element 4 when it is non-null or
            // when defaults are requested.
            if (output.shouldEncodeElementDefault(serialDesc, 4) || value._dbReiseplanStorageData != null) {
                output.encodeNullableSerializableElement(
                    serialDesc,
                    4,
                    DbReiseplanStorageData.serializer(),
                    value._dbReiseplanStorageData
                )
            }
            if (output.shouldEncodeElementDefault(serialDesc, 5) || value.departure != null) {
                output.encodeNullableSerializableElement(serialDesc, 5, JourneyStop.serializer(), value.departure)
            }
            if (output.shouldEncodeElementDefault(serialDesc, 6) || value.durationFormat != null) {
                output.encodeNullableSerializableElement(serialDesc, 6, DurationFormat.serializer(), value.durationFormat)
            }
            if (output.shouldEncodeElementDefault(serialDesc, 7) || value.economy != null) {
                output.encodeNullableSerializableElement(serialDesc, 7, ConnectionPrice.serializer(), value.economy)
            }
            // List inequality is structural, so any empty list counts as the default and is
            // skipped, while a list of one price is written. Decoding the omitted element gives
            // emptyList() again.
            if (output.shouldEncodeElementDefault(serialDesc, 8) || value.ecoCmpL != emptyList<Any>()) {
                output.encodeSerializableElement(serialDesc, 8, fieldSerializers[8] as KSerializer<List<ConnectionPrice>>, value.ecoCmpL)
            }
            if (output.shouldEncodeElementDefault(serialDesc, 9) || value.frequency != null) {
                output.encodeNullableSerializableElement(serialDesc, 9, Frequency.serializer(), value.frequency)
            }
            if (output.shouldEncodeElementDefault(serialDesc, 10) || value.frequencyRealtime != null) {
                output.encodeNullableSerializableElement(serialDesc, 10, Frequency.serializer(), value.frequencyRealtime)
            }
            if (output.shouldEncodeElementDefault(serialDesc, 11) || value.msgL != emptyList<Any>()) {
                output.encodeSerializableElement(serialDesc, 11, fieldSerializers[11] as KSerializer<List<Message3>>, value.msgL)
            }
            if (output.shouldEncodeElementDefault(serialDesc, 12) || value.ovwTrfRefL != emptyList<Any>()) {
                output.encodeSerializableElement(serialDesc, 12, fieldSerializers[12] as KSerializer<List<OvwTrfRef>>, value.ovwTrfRefL)
            }
            if (output.shouldEncodeElementDefault(serialDesc, 13) || value.parConL != emptyList<Any>()) {
                // Each nested connection is encoded by this same method, with the same skip rules.
                output.encodeSerializableElement(serialDesc, 13, ListSerializer(ConnectionSerializer), value.parConL)
            }
            if (output.shouldEncodeElementDefault(serialDesc, 14) || value.recon != null) {
                output.encodeNullableSerializableElement(serialDesc, 14, ConnectionTicket.serializer(), value.recon)
            }
            if (output.shouldEncodeElementDefault(serialDesc, 15) || value.reliability != null) {
                output.encodeNullableSerializableElement(serialDesc, 15, Reliability.serializer(), value.reliability)
            }
            if (output.shouldEncodeElementDefault(serialDesc, 16) || value.sDays != null) {
                output.encodeNullableSerializableElement(serialDesc, 16, SDays.serializer(), value.sDays)
            }
            if (output.shouldEncodeElementDefault(serialDesc, 17) || value.secL != emptyList<Any>()) {
                output.encodeSerializableElement(serialDesc, 17, fieldSerializers[17] as KSerializer<List<ConSection>>, value.secL)
            }
            // The serializer reads _sotCtxt, the field that callers may also write directly.
            if (output.shouldEncodeElementDefault(serialDesc, 18) || value._sotCtxt != null) {
                output.encodeNullableSerializableElement(serialDesc, 18, LocationRef.serializer(), value._sotCtxt)
            }
            if (output.shouldEncodeElementDefault(serialDesc, 19) || value.tcocXL != emptyList<Any>()) {
                // An empty tcocXL is omitted. A list such as [3, 5] is written through
                // fieldSerializers[19].
                output.encodeSerializableElement(serialDesc, 19, fieldSerializers[19] as KSerializer<List<Int>>, value.tcocXL)
            }
            if (output.shouldEncodeElementDefault(serialDesc, 20) || value.trfRes != null) {
                output.encodeNullableSerializableElement(serialDesc, 20, ConnectionTariff.serializer(), value.trfRes)
            }
            if (output.shouldEncodeElementDefault(serialDesc, 21) || value.userL != emptyList<Any>()) {
                output.encodeSerializableElement(serialDesc, 21, fieldSerializers[21] as KSerializer<List<User>>, value.userL)
            }
            if (output.shouldEncodeElementDefault(serialDesc, 22) || value.viaL != emptyList<Any>()) {
                output.encodeSerializableElement(serialDesc, 22, fieldSerializers[22] as KSerializer<List<JourneyStop>>, value.viaL)
            }
            if (output.shouldEncodeElementDefault(serialDesc, 23) || value.badSecRefX != null) {
                output.encodeNullableSerializableElement(serialDesc, 23, Int.serializer(), value.badSecRefX)
            }
            if (output.shouldEncodeElementDefault(serialDesc, 24) || value.calBurned != null) {
                output.encodeNullableSerializableElement(serialDesc, 24, Int.serializer(), value.calBurned)
            }
            if (output.shouldEncodeElementDefault(serialDesc, 25) || value.chargeStops != null) {
                output.encodeNullableSerializableElement(serialDesc, 25, Int.serializer(), value.chargeStops)
            }
            if (output.shouldEncodeElementDefault(serialDesc, 26) || value.chg != null) {
                output.encodeNullableSerializableElement(serialDesc, 26, Int.serializer(), value.chg)
            }
            if (output.shouldEncodeElementDefault(serialDesc, 27) || value.cid != null) {
                output.encodeNullableSerializableElement(serialDesc, 27, String.serializer(), value.cid)
            }
            if (output.shouldEncodeElementDefault(serialDesc, 28) || value.cksum != null) {
                output.encodeNullableSerializableElement(serialDesc, 28, String.serializer(), value.cksum)
            }
            if (output.shouldEncodeElementDefault(serialDesc, 29) || value.cksumDti != null) {
                output.encodeNullableSerializableElement(serialDesc, 29, String.serializer(), value.cksumDti)
            }
            if (output.shouldEncodeElementDefault(serialDesc, 30) || value.cksumSave != null) {
                output.encodeNullableSerializableElement(serialDesc, 30, String.serializer(), value.cksumSave)
            }
            // A _combinedCount of 0 is skipped, while 2 is written with encodeIntElement. Either
            // way, the value round-trips to the same count.
            if (output.shouldEncodeElementDefault(serialDesc, 31) || value._combinedCount != 0) {
                output.encodeIntElement(serialDesc, 31, value._combinedCount)
            }
            if (output.shouldEncodeElementDefault(serialDesc, 32) || value._combinedMinDuration != null) {
                output.encodeNullableSerializableElement(serialDesc, 32, String.serializer(), value._combinedMinDuration)
            }
            // conSubscr is written only when it is not SubscriptionKind.U, the value that decoding
            // puts back for a missing element.
            if (output.shouldEncodeElementDefault(serialDesc, 33) || value.conSubscr != SubscriptionKind.U) {
                output.encodeSerializableElement(serialDesc, 33, fieldSerializers[33] as KSerializer<SubscriptionKind>, value.conSubscr)
            }
            if (output.shouldEncodeElementDefault(serialDesc, 34) || value.date != null) {
                output.encodeNullableSerializableElement(serialDesc, 34, String.serializer(), value.date)
            }
            // dist 0 is omitted, and any other value, including negatives, is written.
            if (output.shouldEncodeElementDefault(serialDesc, 35) || value.dist != 0) {
                output.encodeIntElement(serialDesc, 35, value.dist)
            }
            if (output.shouldEncodeElementDefault(serialDesc, 36) || value.dur != null) {
                output.encodeNullableSerializableElement(serialDesc, 36, String.serializer(), value.dur)
            }
            if (output.shouldEncodeElementDefault(serialDesc, 37) || value.durR != null) {
                output.encodeNullableSerializableElement(serialDesc, 37, String.serializer(), value.durR)
            }
            if (output.shouldEncodeElementDefault(serialDesc, 38) || value.durS != null) {
                output.encodeNullableSerializableElement(serialDesc, 38, String.serializer(), value.durS)
            }
            if (output.shouldEncodeElementDefault(serialDesc, 39) || value.ecoEntryUrl != null) {
                output.encodeNullableSerializableElement(serialDesc, 39, String.serializer(), value.ecoEntryUrl)
            }
            // A connection whose err is ConnectionErrorKind.OK produces no err element unless
            // defaults are requested.
            if (output.shouldEncodeElementDefault(serialDesc, 40) || value.err != ConnectionErrorKind.OK) {
                output.encodeSerializableElement(serialDesc, 40, fieldSerializers[40] as KSerializer<ConnectionErrorKind>, value.err)
            }
            // For Booleans, the value itself is the test: true is written, and false is omitted
            // because false is what decoding restores.
            if (output.shouldEncodeElementDefault(serialDesc, 41) || value.hasAlt) {
                output.encodeBooleanElement(serialDesc, 41, value.hasAlt)
            }
            if (output.shouldEncodeElementDefault(serialDesc, 42) || value.hasDelayInfo) {
                output.encodeBooleanElement(serialDesc, 42, value.hasDelayInfo)
            }
            // The private _hasImpRem is read here, the same field the constructor fills from
            // element 43.
            if (output.shouldEncodeElementDefault(serialDesc, 43) || value._hasImpRem) {
                output.encodeBooleanElement(serialDesc, 43, value._hasImpRem)
            }
            if (output.shouldEncodeElementDefault(serialDesc, 44) || value.hasIndividualChangeTimes) {
                output.encodeBooleanElement(serialDesc, 44, value.hasIndividualChangeTimes)
            }
            if (output.shouldEncodeElementDefault(serialDesc, 45) || value.intvlSubscr != SubscriptionStatus.U) {
                output.encodeSerializableElement(serialDesc, 45, fieldSerializers[45] as KSerializer<SubscriptionStatus>, value.intvlSubscr)
            }
            if (output.shouldEncodeElementDefault(serialDesc, 46) || value.isAlt) {
                output.encodeBooleanElement(serialDesc, 46, value.isAlt)
            }
            if (output.shouldEncodeElementDefault(serialDesc, 47) || value.isNotRdbl) {
                output.encodeBooleanElement(serialDesc, 47, value.isNotRdbl)
            }
            if (output.shouldEncodeElementDefault(serialDesc, 48) || value.isPref) {
                output.encodeBooleanElement(serialDesc, 48, value.isPref)
            }
            // The stored _isSotCon is written as element 49 only when it is true, unless defaults
            // are requested.
            if (output.shouldEncodeElementDefault(serialDesc, 49) || value._isSotCon) {
                output.encodeBooleanElement(serialDesc, 49, value._isSotCon)
            }
            // originType is omitted when it is HCIConnectionOriginType.INITIAL, matching the
            // decoding default.
            if (output.shouldEncodeElementDefault(serialDesc, 50) || value.originType != HCIConnectionOriginType.INITIAL) {
                output.encodeSerializableElement(serialDesc, 50, fieldSerializers[50] as KSerializer<HCIConnectionOriginType>, value.originType)
            }
            if (output.shouldEncodeElementDefault(serialDesc, 51) || value.periodTwinCid != null) {
                output.encodeNullableSerializableElement(serialDesc, 51, String.serializer(), value.periodTwinCid)
            }
            if (output.shouldEncodeElementDefault(serialDesc, 52) || value.recState != HciReconstructionState.U) {
                output.encodeSerializableElement(serialDesc, 52, fieldSerializers[52] as KSerializer<HciReconstructionState>, value.recState)
            }
            // Elements 53 and 54 compare the stored _resRecommendation and _resState against U.
            if (output.shouldEncodeElementDefault(serialDesc, 53) || value._resRecommendation != ResRecommendation.U) {
                output.encodeSerializableElement(serialDesc, 53, fieldSerializers[53] as KSerializer<ResRecommendation>, value._resRecommendation)
            }
            if (output.shouldEncodeElementDefault(serialDesc, 54) || value._resState != ReservationKind.U) {
                output.encodeSerializableElement(serialDesc, 54, fieldSerializers[54] as KSerializer<ReservationKind>, value._resState)
            }
            if (output.shouldEncodeElementDefault(serialDesc, 55) || value.retrySearch != null) {
                output.encodeNullableSerializableElement(serialDesc, 55, String.serializer(), value.retrySearch)
            }
            if (output.shouldEncodeElementDefault(serialDesc, 56) || value._showARSLink) {
                output.encodeBooleanElement(serialDesc, 56, value._showARSLink)
            }
            // _sotRating follows the same zero-skip rule as _combinedCount.
            if (output.shouldEncodeElementDefault(serialDesc, 57) || value._sotRating != 0) {
                output.encodeIntElement(serialDesc, 57, value._sotRating)
            }
            // The default here is -1, not 0, so useableTime 0 is written and -1 is skipped. This
            // keeps both values distinct after a round trip.
            if (output.shouldEncodeElementDefault(serialDesc, 58) || value.useableTime != -1) {
                output.encodeIntElement(serialDesc, 58, value.useableTime)
            }
            // Closes the structure opened by beginStructure once all fifty-nine checks have run.
            output.endStructure(serialDesc)
        }

        // Connection has no type parameters, so there are no type-argument serializers to report.
        override fun typeParametersSerializers(): Array<KSerializer<*>> {
            return emptyArray()
        }
    }

    // The companion holds fieldSerializers for use by childSerializers, deserialize and serialize.
    // Slots are filled only at indices 8, 11, 12, 17, 19, 21, 22, 33, 40, 45, 50, 52, 53 and 54.
    // Index 13 stays null even though it is a list, because its serializer is built inline.
    companion object {
        // Element serializers by index; null where the serializer is chosen inline.
        private val fieldSerializers: Array<KSerializer<*>?> =
            arrayOf(
                null,
                null,
                null,
                null,
                null,
                null,
                null,
                null,
                ListSerializer(ConnectionPrice.serializer()),
                null,
                null,
                ListSerializer(Message3.serializer()),
                ListSerializer(OvwTrfRef.serializer()),
                null,
                null,
                null,
                null,
                ListSerializer(ConSection.serializer()),
                null,
                ListSerializer(Int.serializer()),
                null,
                ListSerializer(User.serializer()),
                ListSerializer(JourneyStop.serializer()),
                null,
                null,
                null,
                null,
                null,
                null,
                null,
                null,
                null,
                null,
                SubscriptionKind.serializer(),
                null,
                null,
                null,
                null,
                null,
                null,
                ConnectionErrorKind.serializer(),
                null,
                null,
                null,
                null,
                SubscriptionStatus.serializer(),
                null,
                null,
                null,
                null,
                HCIConnectionOriginType.serializer(),
                null,
                HciReconstructionState.serializer(),
                ResRecommendation.serializer(),
                ReservationKind.serializer(),
                null,
                null,
                null,
                null
            )
    }
}
