/*
 * Models one journey record that kotlinx.serialization reads and writes through a hand-written
 * GeneratedSerializer built on the library's internal PluginGeneratedSerialDescriptor, which the
 * file-wide suppression and the class opt-ins allow. The 74 constructor parameters share one index
 * order with five other places: the descriptor's addElement calls, the shared fieldSerializers
 * table, the childSerializers array, the decode `when` branches and the encode blocks. A field
 * added or moved must be changed in all of them together. Decoding starts each element at the same
 * default the constructor uses and overwrites it only when its key appears. Encoding skips each
 * element that still equals that default unless the format asks for defaults. Several
 * underscore-prefixed backing fields are stored and serialized as they are, and their public
 * accessors pass them through versionedProperty or versionedPropertyOrDefault together with a list
 * of version strings.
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
import kotlinx.serialization.encoding.CompositeDecoder
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.internal.GeneratedSerializer
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor

/**
 * Every serialized element is a constructor property with a default, so `HciJourney()` holds the
 * same values as a decode of an object with no keys. Underscore-prefixed properties are vars that
 * the serializer reads directly and the versioned accessors below wrap. Six of them (_dTrnCmpSX,
 * _dirLocX, _isChangeRequired, _isFallbackOnRepPos, _isPosRep, _isRepPosNotOnStopL) are private,
 * so outside this class and its nested serializer they can be read only through their accessor.
 * `with = HciJourneySerializer` binds `HciJourney.serializer()` to the object below.
 */
@Serializable(with = HciJourney.HciJourneySerializer::class)
@OptIn(ExperimentalSerializationApi::class, InternalSerializationApi::class)
class HciJourney(var _aTrnCmpSX: HciTrainComposition? = null,
                      val ani: Ani? = null,
                      var _cfgGrpIdL: List<Int> = emptyList(),
                      val childJnyL: List<HciJourney> = emptyList(),
                      val combProdL: List<CombinedProduct> = emptyList(),
                      private var _dTrnCmpSX: HciTrainComposition? = null,
                      val destSt: JourneyStop? = null,
                      val dirL: List<Direction> = emptyList(),
                      val extUrlL: List<Int> = emptyList(),
                      val freq: JourneyFreq? = null,
                      val freqRT: JourneyFreq? = null,
                      val himL: List<HimMessage> = emptyList(),
                      val imgUrlL: List<Int> = emptyList(),
                      val lPassSt: JourneyStop? = null,
                      val lPassStRT: JourneyStop? = null,
                      val msgL: List<Message3> = emptyList(),
                      val origSt: JourneyStop? = null,
                      val parJnySegL: List<ParentJourneySegment> = emptyList(),
                      val polyG: SectionStopList? = null,
                      val pos: Position? = null,
                      val prodL: List<Product> = emptyList(),
                      val refJnyL: List<RefJourney> = emptyList(),
                      val remL: List<Remark> = emptyList(),
                      val sDaysL: List<SDays> = emptyList(),
                      var _segL: List<GisRouteSegment> = emptyList(),
                      val stbStop: JourneyStop? = null,
                      val stopL: List<JourneyStop> = emptyList(),
                      val tcocXL: List<Int> = emptyList(),
                      val transit: Transit? = null,
                      val userL: List<User> = emptyList(),
                      var _approxDelay: Boolean = false,
                      var _chRatingRT: Int = 0,
                      var _chRatingSoll: Int = 0,
                      val chgDurR: Int = 0,
                      val ctxRecon: String? = null,
                      val date: String? = null,
                      val dirFlg: String? = null,
                      val dirGeo: Int = 0,
                      private var _dirLocX: Int? = null,
                      val dirTxt: String? = null,
                      val dist: Int? = null,
                      val durS: String? = null,
                      var _hasImpRem: Boolean = false,
                      val hasUncertainDelay: Boolean = false,
                      val isBase: Boolean = false,
                      val isChangeAssured: Boolean? = null,
                      private var _isChangeRequired: Boolean = true,
                      val isCncl: Boolean = false,
                      var _isDep: Boolean = false,
                      var _isDepGeo: Boolean = false,
                      private var _isFallbackOnRepPos: Boolean = false,
                      val isPartActv: Boolean = false,
                      val isPartCncl: Boolean = false,
                      private var _isPosRep: Boolean = false,
                      val isRchbl: Boolean = true,
                      val isRedir: Boolean = false,
                      var _isRepLate: Boolean = false,
                      private var _isRepPosNotOnStopL: Boolean = false,
                      val isWait: Boolean = false,
                      val jid: String? = null,
                      val lPosReport: String? = null,
                      var _minChgDur: Int = 0,
                      val mmr: Int = 0,
                      val proc: Int = 0,
                      val procRT: Int = 0,
                      val prodX: Int? = null,
                      val prvX: Int? = null,
                      val resLDrawStyleX: Int? = null,
                      val status: Status? = null,
                      val stopCntR: Int? = null,
                      val stopCntS: Int? = null,
                      val subscr: Subscription = Subscription.U,
                      val sumLDrawStyleX: Int? = null,
                      val trainStartDate: String? = null
){
    // Accessors that expose the backing constructor values depending on the listed versions
    val aTrnCmpSX: HciTrainComposition? by versionedProperty(::_aTrnCmpSX, "DB.R19.04.a", "DB.R19.06.a", "DB.R19.12.a", "DB.R20.08.a", "DB.R20.08.b", "DB.R20.10.a", "DB.R20.10.b", "DB.R20.12.a", "DB.R20.12.b", "DB.R21.06.a", "DB.R21.12.a", "DB.R22.04.a", "DB.R22.08.a")

    // The fallback passed here is the same empty list that the constructor and the decoder start
    // from. If either default changes, this one has to change with it, or an unlisted version
    // would read differently from an absent element.
    val cfgGrpIdL: List<Int> by versionedPropertyOrDefault(emptyList(), ::_cfgGrpIdL, "DBNETZZUGRADAR.1", "DBNETZZUGRADAR.2")

    // Nullable, so it uses versionedProperty with no fallback value. Its version list is the same
    // as the one for aTrnCmpSX above, and the two stay in step only if both lists are edited
    // together.
    val dTrnCmpSX: HciTrainComposition? by versionedProperty(::_dTrnCmpSX, "DB.R19.04.a", "DB.R19.06.a", "DB.R19.12.a", "DB.R20.08.a", "DB.R20.08.b", "DB.R20.10.a", "DB.R20.10.b", "DB.R20.12.a", "DB.R20.12.b", "DB.R21.06.a", "DB.R21.12.a", "DB.R22.04.a", "DB.R22.08.a")

    // A single version string enables this accessor, with an empty list as the fallback, matching
    // the constructor default for _segL.
    val segL: List<GisRouteSegment> by versionedPropertyOrDefault(emptyList(), ::_segL, "SMARTVMS.4")

    // The fallback false matches the constructor default and the encoder rule for element 30,
    // which writes approxDelay only when it is true.
    val approxDelay: Boolean by versionedPropertyOrDefault(false, ::_approxDelay, "DB.R15.04.a", "DB.R15.06.a", "DB.R15.12.a", "DB.R15.12.b", "DB.R16.06.a", "DB.R16.08.a", "DB.R16.10.a", "DB.R16.12.a", "DB.R17.08.a", "DB.R17.10.a", "DB.R18.04.a", "DB.R18.04.b", "DB.R18.06.a", "DB.R18.06.b", "DB.R19.04.a", "DB.R19.06.a", "DB.R19.12.a", "DB.R20.08.a", "DB.R20.08.b", "DB.R20.10.a", "DB.R20.10.b", "DB.R20.12.a", "DB.R20.12.b", "DB.R21.06.a", "DB.R21.12.a", "DB.R22.04.a", "DB.R22.08.a")
    // Same version list as approxDelay and chRatingSoll. The fallback 0 matches the constructor
    // default and the encoder rule that writes element 31 only when it is nonzero.
    val chRatingRT: Int by versionedPropertyOrDefault(0, ::_chRatingRT, "DB.R15.04.a", "DB.R15.06.a", "DB.R15.12.a", "DB.R15.12.b", "DB.R16.06.a", "DB.R16.08.a", "DB.R16.10.a", "DB.R16.12.a", "DB.R17.08.a", "DB.R17.10.a", "DB.R18.04.a", "DB.R18.04.b", "DB.R18.06.a", "DB.R18.06.b", "DB.R19.04.a", "DB.R19.06.a", "DB.R19.12.a", "DB.R20.08.a", "DB.R20.08.b", "DB.R20.10.a", "DB.R20.10.b", "DB.R20.12.a", "DB.R20.12.b", "DB.R21.06.a", "DB.R21.12.a", "DB.R22.04.a", "DB.R22.08.a")
    // Fallback 0, as for chRatingRT. The encoder writes the raw _chRatingSoll at element 32 only
    // when it is nonzero.
    val chRatingSoll: Int by versionedPropertyOrDefault(0, ::_chRatingSoll, "DB.R15.04.a", "DB.R15.06.a", "DB.R15.12.a", "DB.R15.12.b", "DB.R16.06.a", "DB.R16.08.a", "DB.R16.10.a", "DB.R16.12.a", "DB.R17.08.a", "DB.R17.10.a", "DB.R18.04.a", "DB.R18.04.b", "DB.R18.06.a", "DB.R18.06.b", "DB.R19.04.a", "DB.R19.06.a", "DB.R19.12.a", "DB.R20.08.a", "DB.R20.08.b", "DB.R20.10.a", "DB.R20.10.b", "DB.R20.12.a", "DB.R20.12.b", "DB.R21.06.a", "DB.R21.12.a", "DB.R22.04.a", "DB.R22.08.a")

    // Because _dirLocX is private, code outside this class reads it only through this accessor.
    // The serializer reads and writes the raw field at element 38 whatever the version list says.
    val dirLocX: Int? by versionedProperty(::_dirLocX, "SBB.11", "SBB.12", "SBB.13", "SBB.14", "SBB.15", "SBB.16", "SBB.17", "SBB.18", "SBB.19", "SBB.20", "SBB.21", "SBB.22", "SBB.23", "SBB.24", "SBB.25", "SBB.26", "SBB.27", "SBB.28", "SBB.29", "SBB.30")

    // Enabled by a single version string. The fallback false is also the constructor default and
    // the value the decoder starts from.
    val hasImpRem: Boolean by versionedPropertyOrDefault(false, ::_hasImpRem, "SAM.3.0")

    // The fallback here is true, not false. It matches the constructor default, the decoder's
    // start value isChangeRequired_ = true, and the encoder, which writes element 46 only when the
    // stored value is false.
    val isChangeRequired: Boolean by versionedPropertyOrDefault(true, ::_isChangeRequired, "SBB.30")

    // isDep and isDepGeo, and the four accessors after them, share one two-entry version list and
    // the fallback false. Each matches a constructor default that the encoder writes only when
    // true.
    val isDep: Boolean by versionedPropertyOrDefault(false, ::_isDep, "DBNETZZUGRADAR.1", "DBNETZZUGRADAR.2")

    val isDepGeo: Boolean by versionedPropertyOrDefault(false, ::_isDepGeo, "DBNETZZUGRADAR.1", "DBNETZZUGRADAR.2")

    // The backing _isFallbackOnRepPos is private, so this accessor is its only read path from
    // outside the class.
    val isFallbackOnRepPos: Boolean by versionedPropertyOrDefault(false, ::_isFallbackOnRepPos, "DBNETZZUGRADAR.1", "DBNETZZUGRADAR.2")

    // Private backing field, like isFallbackOnRepPos. The serializer handles the raw value at
    // element 53.
    val isPosRep: Boolean by versionedPropertyOrDefault(false, ::_isPosRep, "DBNETZZUGRADAR.1", "DBNETZZUGRADAR.2")

    val isRepLate: Boolean by versionedPropertyOrDefault(false, ::_isRepLate, "DBNETZZUGRADAR.1", "DBNETZZUGRADAR.2")

    // Private backing field. The raw value is encoded at element 57 only when it is true.
    val isRepPosNotOnStopL: Boolean by versionedPropertyOrDefault(false, ::_isRepPosNotOnStopL, "DBNETZZUGRADAR.1", "DBNETZZUGRADAR.2")

    // The fallback 0 matches the constructor default. The encoder writes the raw _minChgDur at
    // element 61 only when it is nonzero.
    val minChgDur: Int by versionedPropertyOrDefault(0, ::_minChgDur, "SMARTRBL.ZAM.1.18")

    // Holds one serializer table that childSerializers, deserialize and serialize all share, so
    // each list serializer is created once for the class rather than on every call.
    companion object {
        // Entry i is the serializer for element i where one is kept here: the list-valued
        // elements, Status at 68 and Subscription at 71. A null entry marks an element whose
        // serializer is built at the point of use; index 3 is one of them, and its list of nested
        // journeys is built from HciJourneySerializer. The unchecked cast to KSerializer<Any?>
        // lets any entry go to encodeSerializableElement. Decode sites cast results back, for
        // example `as List<Int>` at index 2, so a wrong entry is not caught by the compiler.
        @Suppress("UNCHECKED_CAST")
        private val fieldSerializers = listOf<KSerializer<*>?>(
            null,
            null,
            ListSerializer(Int.serializer()),
            null,
            ListSerializer(CombinedProduct.serializer()),
            null,
            null,
            ListSerializer(Direction.serializer()),
            ListSerializer(Int.serializer()),
            null,
            null,
            ListSerializer(HimMessage.serializer()),
            ListSerializer(Int.serializer()),
            null,
            null,
            ListSerializer(Message3.serializer()),
            null,
            ListSerializer(ParentJourneySegment.serializer()),
            null,
            null,
            ListSerializer(Product.serializer()),
            ListSerializer(RefJourney.serializer()),
            ListSerializer(Remark.serializer()),
            ListSerializer(SDays.serializer()),
            ListSerializer(GisRouteSegment.serializer()),
            null,
            ListSerializer(JourneyStop.serializer()),
            ListSerializer(Int.serializer()),
            null,
            ListSerializer(User.serializer()),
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
            null,
            null,
            null,
            null,
            null,
            null,
            null,
            null,
            Status.serializer(),
            null,
            null,
            Subscription.serializer(),
            null,
            null
        ) as List<KSerializer<Any?>?>
    }

    // The descriptor below is constructed with `this`, so its per-element descriptors come from
    // childSerializers(). deserialize and serialize then walk the same element indices 0..73
    // against that descriptor.
    object HciJourneySerializer: GeneratedSerializer<HciJourney> {

        /**
         * Position i must hold the serializer for element i. Nullable properties are wrapped with
         * `.nullable`, non-null primitives use the plain serializer, and list entries come from
         * fieldSerializers with `!!`, which throws a NullPointerException if it is ever pointed at
         * a null slot. Status at position 68 is built inline as nullable here rather than taken
         * from the table, because the status property is nullable.
         */
        override fun childSerializers() = arrayOf<KSerializer<*>>(HciTrainComposition.serializer().nullable, Ani.serializer().nullable,
                fieldSerializers[2]!!, ListSerializer(HciJourneySerializer), fieldSerializers[4]!!, HciTrainComposition.serializer().nullable, JourneyStop.serializer().nullable, fieldSerializers[7]!!,
                fieldSerializers[8]!!, JourneyFreq.serializer().nullable, JourneyFreq.serializer().nullable, fieldSerializers[11]!!, fieldSerializers[12]!!, JourneyStop.serializer().nullable, JourneyStop.serializer().nullable,
                fieldSerializers[15]!!, JourneyStop.serializer().nullable, fieldSerializers[17]!!,
                SectionStopList.serializer().nullable, Position.serializer().nullable, fieldSerializers[20]!!, fieldSerializers[21]!!, fieldSerializers[22]!!, fieldSerializers[23]!!, fieldSerializers[24]!!, JourneyStop.serializer().nullable, fieldSerializers[26]!!, fieldSerializers[27]!!,
                Transit.serializer().nullable, fieldSerializers[29]!!, Boolean.serializer(), Int.serializer(), Int.serializer(), Int.serializer(), String.serializer().nullable, String.serializer().nullable,
                String.serializer().nullable, Int.serializer(), Int.serializer().nullable, String.serializer().nullable, Int.serializer().nullable, String.serializer().nullable, Boolean.serializer(), Boolean.serializer(),
                Boolean.serializer(), Boolean.serializer().nullable, Boolean.serializer(), Boolean.serializer(), Boolean.serializer(), Boolean.serializer(), Boolean.serializer(), Boolean.serializer(),
                Boolean.serializer(), Boolean.serializer(), Boolean.serializer(), Boolean.serializer(), Boolean.serializer(), Boolean.serializer(), Boolean.serializer(), String.serializer().nullable, String.serializer().nullable,
                Int.serializer(), Int.serializer(), Int.serializer(), Int.serializer(), Int.serializer().nullable, Int.serializer().nullable, Int.serializer().nullable, Status.serializer().nullable, Int.serializer().nullable, Int.serializer().nullable,
                fieldSerializers[71]!!, Int.serializer().nullable, String.serializer().nullable)

        /**
         * The first argument is the serial name formats report for this structure. The count 74
         * must equal the number of addElement calls that follow. Every element is added with
         * isOptional = true, so input may omit any key and the constructor default then stands.
         */
        override val descriptor: SerialDescriptor = PluginGeneratedSerialDescriptor("de.talnolor.hci.model.HCIJourney", this, 74).apply {
            // Element names are the wire keys. Backing fields with a leading underscore, such as
            // _aTrnCmpSX here, are read and written under the name without it.
            addElement("aTrnCmpSX", true)
            addElement("ani", true)
            addElement("cfgGrpIdL", true)
            // Index 3 holds the nested journeys and is the only element typed with HciJourney
            // itself, so its serializer is recursive.
            addElement("childJnyL", true)
            addElement("combProdL", true)
            addElement("dTrnCmpSX", true)
            addElement("destSt", true)
            addElement("dirL", true)
            addElement("extUrlL", true)
            addElement("freq", true)
            addElement("freqRT", true)
            addElement("himL", true)
            addElement("imgUrlL", true)
            addElement("lPassSt", true)
            addElement("lPassStRT", true)
            addElement("msgL", true)
            addElement("origSt", true)
            addElement("parJnySegL", true)
            addElement("polyG", true)
            addElement("pos", true)
            addElement("prodL", true)
            addElement("refJnyL", true)
            addElement("remL", true)
            addElement("sDaysL", true)
            // "segL" maps to the backing field _segL, which the decoder fills and the encoder
            // writes without checking the version list on the segL accessor.
            addElement("segL", true)
            addElement("stbStop", true)
            addElement("stopL", true)
            addElement("tcocXL", true)
            addElement("transit", true)
            addElement("userL", true)
            addElement("approxDelay", true)
            addElement("chRatingRT", true)
            addElement("chRatingSoll", true)
            addElement("chgDurR", true)
            addElement("ctxRecon", true)
            addElement("date", true)
            addElement("dirFlg", true)
            addElement("dirGeo", true)
            addElement("dirLocX", true)
            addElement("dirTxt", true)
            addElement("dist", true)
            addElement("durS", true)
            addElement("hasImpRem", true)
            addElement("hasUncertainDelay", true)
            addElement("isBase", true)
            addElement("isChangeAssured", true)
            // Optional with a true default: when isChangeRequired is absent from the input, the
            // result is true, not false.
            addElement("isChangeRequired", true)
            addElement("isCncl", true)
            addElement("isDep", true)
            addElement("isDepGeo", true)
            addElement("isFallbackOnRepPos", true)
            addElement("isPartActv", true)
            addElement("isPartCncl", true)
            addElement("isPosRep", true)
            // Like isChangeRequired, an absent isRchbl decodes as true.
            addElement("isRchbl", true)
            addElement("isRedir", true)
            addElement("isRepLate", true)
            addElement("isRepPosNotOnStopL", true)
            addElement("isWait", true)
            addElement("jid", true)
            addElement("lPosReport", true)
            addElement("minChgDur", true)
            addElement("mmr", true)
            addElement("proc", true)
            addElement("procRT", true)
            addElement("prodX", true)
            addElement("prvX", true)
            addElement("resLDrawStyleX", true)
            addElement("status", true)
            addElement("stopCntR", true)
            addElement("stopCntS", true)
            // When subscr is absent, the value stays Subscription.U, the constructor default.
            addElement("subscr", true)
            addElement("sumLDrawStyleX", true)
            addElement("trainStartDate", true)
        }


        /**
         * Reads one structure into 74 locals and then calls the primary constructor once. The
         * suppression covers the unchecked casts applied to results from the shared table. For the
         * JSON object {"jid":"j1","isRchbl":false}, only jid_ becomes "j1" and isRchbl_ becomes
         * false; every other local keeps its starting default.
         */
        @Suppress("UNCHECKED_CAST")
        override fun deserialize(decoder: Decoder): HciJourney {
            // Every element read below goes through this composite decoder, and endStructure at
            // the end must be called on the same one.
            val struct = decoder.beginStructure(descriptor)
            struct.decodeSequentially()
            // These start values mirror the constructor defaults one for one, including
            // isChangeRequired_ and isRchbl_ starting at true and subscr_ at Subscription.U. If a
            // constructor default changes, the matching line here must change too, or an absent
            // key would decode differently from a directly constructed instance.
            var aTrnCmpSX_ : HciTrainComposition? = null
            var ani_ : Ani? = null
            var cfgGrpIdL_ : List<Int> = emptyList()
            var childJnyL_ : List<HciJourney> = emptyList()
            var combProdL_ : List<CombinedProduct> = emptyList()
            var dTrnCmpSX_ : HciTrainComposition? = null
            var destSt_ : JourneyStop? = null
            var dirL_ : List<Direction> = emptyList()
            var extUrlL_ : List<Int> = emptyList()
            var freq_ : JourneyFreq? = null
            var freqRT_ : JourneyFreq? = null
            var himL_ : List<HimMessage> = emptyList()
            var imgUrlL_ : List<Int> = emptyList()
            var lPassSt_ : JourneyStop? = null
            var lPassStRT_ : JourneyStop? = null
            var msgL_ : List<Message3> = emptyList()
            var origSt_ : JourneyStop? = null
            var parJnySegL_ : List<ParentJourneySegment> = emptyList()
            var polyG_ : SectionStopList? = null
            var pos_ : Position? = null
            var prodL_ : List<Product> = emptyList()
            var refJnyL_ : List<RefJourney> = emptyList()
            var remL_ : List<Remark> = emptyList()
            var sDaysL_ : List<SDays> = emptyList()
            var segL_ : List<GisRouteSegment> = emptyList()
            var stbStop_ : JourneyStop? = null
            var stopL_ : List<JourneyStop> = emptyList()
            var tcocXL_ : List<Int> = emptyList()
            var transit_ : Transit? = null
            var userL_ : List<User> = emptyList()
            var approxDelay_ = false
            var chRatingRT_ = 0
            var chRatingSoll_ = 0
            var chgDurR_ = 0
            var ctxRecon_ : String? = null
            var date_ : String? = null
            var dirFlg_ : String? = null
            var dirGeo_ = 0
            var dirLocX_ : Int? = null
            var dirTxt_ : String? = null
            var dist_ : Int? = null
            var durS_ : String? = null
            var hasImpRem_ = false
            var hasUncertainDelay_ = false
            var isBase_ = false
            var isChangeAssured_ : Boolean? = null
            var isChangeRequired_ = true
            var isCncl_ = false
            var isDep_ = false
            var isDepGeo_ = false
            var isFallbackOnRepPos_ = false
            var isPartActv_ = false
            var isPartCncl_ = false
            var isPosRep_ = false
            var isRchbl_ = true
            var isRedir_ = false
            var isRepLate_ = false
            var isRepPosNotOnStopL_ = false
            var isWait_ = false
            var jid_ : String? = null
            var lPosReport_ : String? = null
            var minChgDur_ = 0
            var mmr_ = 0
            var proc_ = 0
            var procRT_ = 0
            var prodX_ : Int? = null
            var prvX_ : Int? = null
            var resLDrawStyleX_ : Int? = null
            var status_ : Status? = null
            var stopCntR_ : Int? = null
            var stopCntS_ : Int? = null
            var subscr_ : Subscription = Subscription.U
            var sumLDrawStyleX_ : Int? = null
            var trainStartDate_ : String? = null


            // Decoding ends only on CompositeDecoder.DECODE_DONE. If a key repeats, the later value wins. For
            // nullable and list elements the previous value is passed as the old value to the
            // decode call.
            loop@ while (true) {
                // decodeElementIndex returns the descriptor index of the next key or DECODE_DONE.
                // Any other value, including indices above 73, falls to the else branch and throws
                // UnknownFieldException.
                when (val i = struct.decodeElementIndex(descriptor)) {
                    CompositeDecoder.DECODE_DONE -> break@loop
                    // decodeNullableSerializableElement accepts an explicit null, so "aTrnCmpSX":
                    // null leaves null, the same result as omitting the key.
                    0 -> aTrnCmpSX_ = struct.decodeNullableSerializableElement(descriptor, i, HciTrainComposition.serializer(), aTrnCmpSX_)
                    1 -> ani_ = struct.decodeNullableSerializableElement(descriptor, i, Ani.serializer(), ani_)
                    // The cast is unchecked and relies on fieldSerializers[2] being a list-of-Int
                    // serializer. A mismatched entry would surface later, when an element is used.
                    2 -> cfgGrpIdL_ = struct.decodeSerializableElement(descriptor, i, fieldSerializers[2]!!, cfgGrpIdL_) as List<Int>
                    // Each nested journey re-enters this same deserialize, so recursion depth
                    // follows how deeply childJnyL is nested in the input.
                    3 -> childJnyL_ = struct.decodeSerializableElement(descriptor, i, ListSerializer(HciJourneySerializer), childJnyL_)
                    4 -> combProdL_ = struct.decodeSerializableElement(descriptor, i, fieldSerializers[4]!!, combProdL_) as List<CombinedProduct>
                    5 -> dTrnCmpSX_ = struct.decodeNullableSerializableElement(descriptor, i, HciTrainComposition.serializer(), dTrnCmpSX_)
                    6 -> destSt_ = struct.decodeNullableSerializableElement(descriptor, i, JourneyStop.serializer(), destSt_)
                    7 -> dirL_ = struct.decodeSerializableElement(descriptor, i, fieldSerializers[7]!!, dirL_) as List<Direction>
                    8 -> extUrlL_ = struct.decodeSerializableElement(descriptor, i, fieldSerializers[8]!!, extUrlL_) as List<Int>
                    9 -> freq_ = struct.decodeNullableSerializableElement(descriptor, i, JourneyFreq.serializer(), freq_)
                    10 -> freqRT_ = struct.decodeNullableSerializableElement(descriptor, i, JourneyFreq.serializer(), freqRT_)
                    11 -> himL_ = struct.decodeSerializableElement(descriptor, i, fieldSerializers[11]!!, himL_) as List<HimMessage>
                    12 -> imgUrlL_ = struct.decodeSerializableElement(descriptor, i, fieldSerializers[12]!!, imgUrlL_) as List<Int>
                    13 -> lPassSt_ = struct.decodeNullableSerializableElement(descriptor, i, JourneyStop.serializer(), lPassSt_)
                    14 -> lPassStRT_ = struct.decodeNullableSerializableElement(descriptor, i, JourneyStop.serializer(), lPassStRT_)
                    15 -> msgL_ = struct.decodeSerializableElement(descriptor, i, fieldSerializers[15]!!, msgL_) as List<Message3>
                    16 -> origSt_ = struct.decodeNullableSerializableElement(descriptor, i, JourneyStop.serializer(), origSt_)
                    17 -> parJnySegL_ = struct.decodeSerializableElement(descriptor, i, fieldSerializers[17]!!, parJnySegL_) as List<ParentJourneySegment>
                    18 -> polyG_ = struct.decodeNullableSerializableElement(descriptor, i, SectionStopList.serializer(), polyG_)
                    19 -> pos_ = struct.decodeNullableSerializableElement(descriptor, i, Position.serializer(), pos_)
                    20 -> prodL_ = struct.decodeSerializableElement(descriptor, i, fieldSerializers[20]!!, prodL_) as List<Product>
                    21 -> refJnyL_ = struct.decodeSerializableElement(descriptor, i, fieldSerializers[21]!!, refJnyL_) as List<RefJourney>
                    22 -> remL_ = struct.decodeSerializableElement(descriptor, i, fieldSerializers[22]!!, remL_) as List<Remark>
                    23 -> sDaysL_ = struct.decodeSerializableElement(descriptor, i, fieldSerializers[23]!!, sDaysL_) as List<SDays>
                    24 -> segL_ = struct.decodeSerializableElement(descriptor, i, fieldSerializers[24]!!, segL_) as List<GisRouteSegment>
                    25 -> stbStop_ = struct.decodeNullableSerializableElement(descriptor, i, JourneyStop.serializer(), stbStop_)
                    26 -> stopL_ = struct.decodeSerializableElement(descriptor, i, fieldSerializers[26]!!, stopL_) as List<JourneyStop>
                    27 -> tcocXL_ = struct.decodeSerializableElement(descriptor, i, fieldSerializers[27]!!, tcocXL_) as List<Int>
                    28 -> transit_ = struct.decodeNullableSerializableElement(descriptor, i, Transit.serializer(), transit_)
                    29 -> userL_ = struct.decodeSerializableElement(descriptor, i, fieldSerializers[29]!!, userL_) as List<User>
                    // Primitive elements are read without a previous value, so a repeated key
                    // simply replaces the earlier one.
                    30 -> approxDelay_ = struct.decodeBooleanElement(descriptor, i)
                    31 -> chRatingRT_ = struct.decodeIntElement(descriptor, i)
                    32 -> chRatingSoll_ = struct.decodeIntElement(descriptor, i)
                    33 -> chgDurR_ = struct.decodeIntElement(descriptor, i)
                    34 -> ctxRecon_ = struct.decodeNullableSerializableElement(descriptor, i, String.serializer(), ctxRecon_)
                    35 -> date_ = struct.decodeNullableSerializableElement(descriptor, i, String.serializer(), date_)
                    36 -> dirFlg_ = struct.decodeNullableSerializableElement(descriptor, i, String.serializer(), dirFlg_)
                    37 -> dirGeo_ = struct.decodeIntElement(descriptor, i)
                    38 -> dirLocX_ = struct.decodeNullableSerializableElement(descriptor, i, Int.serializer(), dirLocX_)
                    39 -> dirTxt_ = struct.decodeNullableSerializableElement(descriptor, i, String.serializer(), dirTxt_)
                    40 -> dist_ = struct.decodeNullableSerializableElement(descriptor, i, Int.serializer(), dist_)
                    41 -> durS_ = struct.decodeNullableSerializableElement(descriptor, i, String.serializer(), durS_)
                    42 -> hasImpRem_ = struct.decodeBooleanElement(descriptor, i)
                    43 -> hasUncertainDelay_ = struct.decodeBooleanElement(descriptor, i)
                    44 -> isBase_ = struct.decodeBooleanElement(descriptor, i)
                    // Kept as a nullable Boolean, so null, true and false stay distinct; absence
                    // leaves null.
                    45 -> isChangeAssured_ = struct.decodeNullableSerializableElement(descriptor, i, Boolean.serializer(), isChangeAssured_)
                    // Reading false is the only way this moves off its true start value.
                    46 -> isChangeRequired_ = struct.decodeBooleanElement(descriptor, i)
                    47 -> isCncl_ = struct.decodeBooleanElement(descriptor, i)
                    48 -> isDep_ = struct.decodeBooleanElement(descriptor, i)
                    49 -> isDepGeo_ = struct.decodeBooleanElement(descriptor, i)
                    50 -> isFallbackOnRepPos_ = struct.decodeBooleanElement(descriptor, i)
                    51 -> isPartActv_ = struct.decodeBooleanElement(descriptor, i)
                    52 -> isPartCncl_ = struct.decodeBooleanElement(descriptor, i)
                    53 -> isPosRep_ = struct.decodeBooleanElement(descriptor, i)
                    54 -> isRchbl_ = struct.decodeBooleanElement(descriptor, i)
                    55 -> isRedir_ = struct.decodeBooleanElement(descriptor, i)
                    56 -> isRepLate_ = struct.decodeBooleanElement(descriptor, i)
                    57 -> isRepPosNotOnStopL_ = struct.decodeBooleanElement(descriptor, i)
                    58 -> isWait_ = struct.decodeBooleanElement(descriptor, i)
                    59 -> jid_ = struct.decodeNullableSerializableElement(descriptor, i, String.serializer(), jid_)
                    60 -> lPosReport_ = struct.decodeNullableSerializableElement(descriptor, i, String.serializer(), lPosReport_)
                    61 -> minChgDur_ = struct.decodeIntElement(descriptor, i)
                    62 -> mmr_ = struct.decodeIntElement(descriptor, i)
                    63 -> proc_ = struct.decodeIntElement(descriptor, i)
                    64 -> procRT_ = struct.decodeIntElement(descriptor, i)
                    65 -> prodX_ = struct.decodeNullableSerializableElement(descriptor, i, Int.serializer(), prodX_)
                    66 -> prvX_ = struct.decodeNullableSerializableElement(descriptor, i, Int.serializer(), prvX_)
                    67 -> resLDrawStyleX_ = struct.decodeNullableSerializableElement(descriptor, i, Int.serializer(), resLDrawStyleX_)
                    68 -> status_ = struct.decodeNullableSerializableElement(descriptor, i, Status.serializer(), status_)
                    69 -> stopCntR_ = struct.decodeNullableSerializableElement(descriptor, i, Int.serializer(), stopCntR_)
                    70 -> stopCntS_ = struct.decodeNullableSerializableElement(descriptor, i, Int.serializer(), stopCntS_)
                    // Unlike the generic list casts, `as Subscription` is checked at run time and
                    // throws ClassCastException if entry 71 yields another type.
                    71 -> subscr_ = struct.decodeSerializableElement(descriptor, i, fieldSerializers[71]!!, subscr_) as Subscription
                    72 -> sumLDrawStyleX_ = struct.decodeNullableSerializableElement(descriptor, i, Int.serializer(), sumLDrawStyleX_)
                    73 -> trainStartDate_ = struct.decodeNullableSerializableElement(descriptor, i, String.serializer(), trainStartDate_)
                    else -> throw UnknownFieldException(i)
                }
            }
            // Lets the format consume the end of this object (for JSON, the closing brace) before
            // control returns to the caller's decoder.
            struct.endStructure(descriptor)

            // Arguments are positional and must follow the constructor order exactly. Long runs
            // share a type, such as the Booleans from hasImpRem_ to isWait_, so a swap would still
            // compile and silently mix values.
            return HciJourney(aTrnCmpSX_, ani_, cfgGrpIdL_, childJnyL_, combProdL_, dTrnCmpSX_, destSt_, dirL_,
                    extUrlL_, freq_, freqRT_, himL_, imgUrlL_, lPassSt_, lPassStRT_, msgL_, origSt_, parJnySegL_,
                    polyG_, pos_, prodL_, refJnyL_, remL_, sDaysL_, segL_, stbStop_, stopL_, tcocXL_,
                    transit_, userL_, approxDelay_, chRatingRT_, chRatingSoll_, chgDurR_, ctxRecon_, date_, dirFlg_,
                    dirGeo_, dirLocX_, dirTxt_, dist_, durS_, hasImpRem_, hasUncertainDelay_, isBase_, isChangeAssured_,
                    isChangeRequired_, isCncl_, isDep_, isDepGeo_, isFallbackOnRepPos_, isPartActv_, isPartCncl_,
                    isPosRep_, isRchbl_, isRedir_, isRepLate_, isRepPosNotOnStopL_, isWait_, jid_, lPosReport_,
                    minChgDur_, mmr_, proc_, procRT_, prodX_, prvX_, resLDrawStyleX_, status_, stopCntR_, stopCntS_,
                    subscr_, sumLDrawStyleX_, trainStartDate_)
        }

        /**
         * Writes elements in index order 0..73. Each one is guarded so that a value equal to its
         * constructor default is skipped unless shouldEncodeElementDefault returns true for that
         * index. With kotlinx Json and encodeDefaults left false, an instance whose only
         * non-default values are jid = "j1" and isRchbl = false encodes as
         * {"jid":"j1","isRchbl":false}. Backing fields are read directly, so the version lists on
         * the accessors do not filter output.
         */
        override fun serialize(encoder: Encoder, value: HciJourney) {
            val struct = encoder.beginStructure(descriptor)
            // The list checks below use List equality, which compares contents. Any empty list,
            // whatever its element type, therefore equals this empty list and is skipped, while a
            // list with even one item is written.
            val defaultFilter = emptyList<Nothing>()

            // Nullable elements are skipped only when null. Element 0 takes the raw _aTrnCmpSX,
            // not the aTrnCmpSX accessor.
            if(struct.shouldEncodeElementDefault(descriptor, 0) || value._aTrnCmpSX != null) {
                struct.encodeNullableSerializableElement(descriptor, 0, HciTrainComposition.serializer(), value._aTrnCmpSX)
            }
            if(struct.shouldEncodeElementDefault(descriptor, 1) || value.ani != null) {
                struct.encodeNullableSerializableElement(descriptor, 1, Ani.serializer(), value.ani)
            }
            // Writes the raw _cfgGrpIdL list, so an empty list is omitted even when the cfgGrpIdL
            // accessor's version list would apply.
            if(struct.shouldEncodeElementDefault(descriptor, 2) || value._cfgGrpIdL != defaultFilter) {
                struct.encodeSerializableElement(descriptor, 2, fieldSerializers[2]!!, value._cfgGrpIdL)
            }
            // Each child journey re-enters this method through
            // ListSerializer(HciJourneySerializer); an empty childJnyL is omitted entirely.
            if(struct.shouldEncodeElementDefault(descriptor, 3) || value.childJnyL != defaultFilter) {
                struct.encodeSerializableElement(descriptor, 3, ListSerializer(HciJourneySerializer), value.childJnyL)
            }
            if(struct.shouldEncodeElementDefault(descriptor, 4) || value.combProdL != defaultFilter) {
                struct.encodeSerializableElement(descriptor, 4, fieldSerializers[4]!!, value.combProdL)
            }
            if(struct.shouldEncodeElementDefault(descriptor, 5) || value._dTrnCmpSX != null) {
                struct.encodeNullableSerializableElement(descriptor, 5, HciTrainComposition.serializer(), value._dTrnCmpSX)
            }
            if(struct.shouldEncodeElementDefault(descriptor, 6) || value.destSt != null) {
                struct.encodeNullableSerializableElement(descriptor, 6, JourneyStop.serializer(), value.destSt)
            }
            if(struct.shouldEncodeElementDefault(descriptor, 7) || value.dirL != defaultFilter) {
                struct.encodeSerializableElement(descriptor, 7, fieldSerializers[7]!!, value.dirL)
            }
            if(struct.shouldEncodeElementDefault(descriptor, 8) || value.extUrlL != defaultFilter) {
                struct.encodeSerializableElement(descriptor, 8, fieldSerializers[8]!!, value.extUrlL)
            }
            if(struct.shouldEncodeElementDefault(descriptor, 9) || value.freq != null) {
                struct.encodeNullableSerializableElement(descriptor, 9, JourneyFreq.serializer(), value.freq)
            }
            if(struct.shouldEncodeElementDefault(descriptor, 10) || value.freqRT != null) {
                struct.encodeNullableSerializableElement(descriptor, 10, JourneyFreq.serializer(), value.freqRT)
            }
            if(struct.shouldEncodeElementDefault(descriptor, 11) || value.himL != defaultFilter) {
                struct.encodeSerializableElement(descriptor, 11, fieldSerializers[11]!!, value.himL)
            }
            if(struct.shouldEncodeElementDefault(descriptor, 12) || value.imgUrlL != defaultFilter) {
                struct.encodeSerializableElement(descriptor, 12, fieldSerializers[12]!!, value.imgUrlL)
            }
            if(struct.shouldEncodeElementDefault(descriptor, 13) || value.lPassSt != null) {
                struct.encodeNullableSerializableElement(descriptor, 13, JourneyStop.serializer(), value.lPassSt)
            }
            if(struct.shouldEncodeElementDefault(descriptor, 14) || value.lPassStRT != null) {
                struct.encodeNullableSerializableElement(descriptor, 14, JourneyStop.serializer(), value.lPassStRT)
            }
            if(struct.shouldEncodeElementDefault(descriptor, 15) || value.msgL != defaultFilter) {
                struct.encodeSerializableElement(descriptor, 15, fieldSerializers[15]!!, value.msgL)
            }
            if(struct.shouldEncodeElementDefault(descriptor, 16) || value.origSt != null) {
                struct.encodeNullableSerializableElement(descriptor, 16, JourneyStop.serializer(), value.origSt)
            }
            if(struct.shouldEncodeElementDefault(descriptor, 17) || value.parJnySegL != defaultFilter) {
                struct.encodeSerializableElement(descriptor, 17, fieldSerializers[17]!!, value.parJnySegL)
            }
            if(struct.shouldEncodeElementDefault(descriptor, 18) || value.polyG != null) {
                struct.encodeNullableSerializableElement(descriptor, 18, SectionStopList.serializer(), value.polyG)
            }
            if(struct.shouldEncodeElementDefault(descriptor, 19) || value.pos != null) {
                struct.encodeNullableSerializableElement(descriptor, 19, Position.serializer(), value.pos)
            }
            if(struct.shouldEncodeElementDefault(descriptor, 20) || value.prodL != defaultFilter) {
                struct.encodeSerializableElement(descriptor, 20, fieldSerializers[20]!!, value.prodL)
            }
            if(struct.shouldEncodeElementDefault(descriptor, 21) || value.refJnyL != defaultFilter) {
                struct.encodeSerializableElement(descriptor, 21, fieldSerializers[21]!!, value.refJnyL)
            }
            if(struct.shouldEncodeElementDefault(descriptor, 22) || value.remL != defaultFilter) {
                struct.encodeSerializableElement(descriptor, 22, fieldSerializers[22]!!, value.remL)
            }
            if(struct.shouldEncodeElementDefault(descriptor, 23) || value.sDaysL != defaultFilter) {
                struct.encodeSerializableElement(descriptor, 23, fieldSerializers[23]!!, value.sDaysL)
            }
            // Uses _segL directly, matching the decoder, which fills _segL at index 24.
            if(struct.shouldEncodeElementDefault(descriptor, 24) || value._segL != defaultFilter) {
                struct.encodeSerializableElement(descriptor, 24, fieldSerializers[24]!!, value._segL)
            }
            if(struct.shouldEncodeElementDefault(descriptor, 25) || value.stbStop != null) {
                struct.encodeNullableSerializableElement(descriptor, 25, JourneyStop.serializer(), value.stbStop)
            }
            if(struct.shouldEncodeElementDefault(descriptor, 26) || value.stopL != defaultFilter) {
                struct.encodeSerializableElement(descriptor, 26, fieldSerializers[26]!!, value.stopL)
            }
            if(struct.shouldEncodeElementDefault(descriptor, 27) || value.tcocXL != defaultFilter) {
                struct.encodeSerializableElement(descriptor, 27, fieldSerializers[27]!!, value.tcocXL)
            }
            if(struct.shouldEncodeElementDefault(descriptor, 28) || value.transit != null) {
                struct.encodeNullableSerializableElement(descriptor, 28, Transit.serializer(), value.transit)
            }
            if(struct.shouldEncodeElementDefault(descriptor, 29) || value.userL != defaultFilter) {
                struct.encodeSerializableElement(descriptor, 29, fieldSerializers[29]!!, value.userL)
            }
            // Boolean elements that default to false are written only when true. The same rule
            // holds for every false-default flag that follows.
            if(struct.shouldEncodeElementDefault(descriptor, 30) || value._approxDelay) {
                struct.encodeBooleanElement(descriptor, 30, value._approxDelay)
            }
            // Int elements that default to 0 are written only when nonzero, so a stored 0 and an
            // absent key decode to the same value.
            if(struct.shouldEncodeElementDefault(descriptor, 31) || value._chRatingRT != 0) {
                struct.encodeIntElement(descriptor, 31, value._chRatingRT)
            }
            if(struct.shouldEncodeElementDefault(descriptor, 32) || value._chRatingSoll != 0) {
                struct.encodeIntElement(descriptor, 32, value._chRatingSoll)
            }
            if(struct.shouldEncodeElementDefault(descriptor, 33) || value.chgDurR != 0) {
                struct.encodeIntElement(descriptor, 33, value.chgDurR)
            }
            if(struct.shouldEncodeElementDefault(descriptor, 34) || value.ctxRecon != null) {
                struct.encodeNullableSerializableElement(descriptor, 34, String.serializer(), value.ctxRecon)
            }
            if(struct.shouldEncodeElementDefault(descriptor, 35) || value.date != null) {
                struct.encodeNullableSerializableElement(descriptor, 35, String.serializer(), value.date)
            }
            if(struct.shouldEncodeElementDefault(descriptor, 36) || value.dirFlg != null) {
                struct.encodeNullableSerializableElement(descriptor, 36, String.serializer(), value.dirFlg)
            }
            if(struct.shouldEncodeElementDefault(descriptor, 37) || value.dirGeo != 0) {
                struct.encodeIntElement(descriptor, 37, value.dirGeo)
            }
            // Reads the private _dirLocX from the nested serializer object, which has access to
            // the outer class's private members.
            if(struct.shouldEncodeElementDefault(descriptor, 38) || value._dirLocX != null) {
                struct.encodeNullableSerializableElement(descriptor, 38, Int.serializer(), value._dirLocX)
            }
            if(struct.shouldEncodeElementDefault(descriptor, 39) || value.dirTxt != null) {
                struct.encodeNullableSerializableElement(descriptor, 39, String.serializer(), value.dirTxt)
            }
            if(struct.shouldEncodeElementDefault(descriptor, 40) || value.dist != null) {
                struct.encodeNullableSerializableElement(descriptor, 40, Int.serializer(), value.dist)
            }
            if(struct.shouldEncodeElementDefault(descriptor, 41) || value.durS != null) {
                struct.encodeNullableSerializableElement(descriptor, 41, String.serializer(), value.durS)
            }
            if(struct.shouldEncodeElementDefault(descriptor, 42) || value._hasImpRem) {
                struct.encodeBooleanElement(descriptor, 42, value._hasImpRem)
            }
            if(struct.shouldEncodeElementDefault(descriptor, 43) || value.hasUncertainDelay) {
                struct.encodeBooleanElement(descriptor, 43, value.hasUncertainDelay)
            }
            if(struct.shouldEncodeElementDefault(descriptor, 44) || value.isBase) {
                struct.encodeBooleanElement(descriptor, 44, value.isBase)
            }
            // Nullable Boolean: written when it is true or false and skipped only when null,
            // unlike the plain Boolean flags around it.
            if(struct.shouldEncodeElementDefault(descriptor, 45) || value.isChangeAssured != null) {
                struct.encodeNullableSerializableElement(descriptor, 45, Boolean.serializer(), value.isChangeAssured)
            }
            // Because this element defaults to true, it is written only when false. That keeps the
            // output consistent with the decoder's start value and the isChangeRequired fallback.
            if(struct.shouldEncodeElementDefault(descriptor, 46) || value._isChangeRequired != true) {
                struct.encodeBooleanElement(descriptor, 46, value._isChangeRequired)
            }
            if(struct.shouldEncodeElementDefault(descriptor, 47) || value.isCncl) {
                struct.encodeBooleanElement(descriptor, 47, value.isCncl)
            }
            if(struct.shouldEncodeElementDefault(descriptor, 48) || value._isDep) {
                struct.encodeBooleanElement(descriptor, 48, value._isDep)
            }
            if(struct.shouldEncodeElementDefault(descriptor, 49) || value._isDepGeo) {
                struct.encodeBooleanElement(descriptor, 49, value._isDepGeo)
            }
            if(struct.shouldEncodeElementDefault(descriptor, 50) || value._isFallbackOnRepPos) {
                struct.encodeBooleanElement(descriptor, 50, value._isFallbackOnRepPos)
            }
            if(struct.shouldEncodeElementDefault(descriptor, 51) || value.isPartActv) {
                struct.encodeBooleanElement(descriptor, 51, value.isPartActv)
            }
            if(struct.shouldEncodeElementDefault(descriptor, 52) || value.isPartCncl) {
                struct.encodeBooleanElement(descriptor, 52, value.isPartCncl)
            }
            if(struct.shouldEncodeElementDefault(descriptor, 53) || value._isPosRep) {
                struct.encodeBooleanElement(descriptor, 53, value._isPosRep)
            }
            // isRchbl also defaults to true, so only false is written. Omitting it decodes back to
            // true.
            if(struct.shouldEncodeElementDefault(descriptor, 54) || value.isRchbl != true) {
                struct.encodeBooleanElement(descriptor, 54, value.isRchbl)
            }
            if(struct.shouldEncodeElementDefault(descriptor, 55) || value.isRedir) {
                struct.encodeBooleanElement(descriptor, 55, value.isRedir)
            }
            if(struct.shouldEncodeElementDefault(descriptor, 56) || value._isRepLate) {
                struct.encodeBooleanElement(descriptor, 56, value._isRepLate)
            }
            if(struct.shouldEncodeElementDefault(descriptor, 57) || value._isRepPosNotOnStopL) {
                struct.encodeBooleanElement(descriptor, 57, value._isRepPosNotOnStopL)
            }
            if(struct.shouldEncodeElementDefault(descriptor, 58) || value.isWait) {
                struct.encodeBooleanElement(descriptor, 58, value.isWait)
            }
            if(struct.shouldEncodeElementDefault(descriptor, 59) || value.jid != null) {
                struct.encodeNullableSerializableElement(descriptor, 59, String.serializer(), value.jid)
            }
            if(struct.shouldEncodeElementDefault(descriptor, 60) || value.lPosReport != null) {
                struct.encodeNullableSerializableElement(descriptor, 60, String.serializer(), value.lPosReport)
            }
            if(struct.shouldEncodeElementDefault(descriptor, 61) || value._minChgDur != 0) {
                struct.encodeIntElement(descriptor, 61, value._minChgDur)
            }
            if(struct.shouldEncodeElementDefault(descriptor, 62) || value.mmr != 0) {
                struct.encodeIntElement(descriptor, 62, value.mmr)
            }
            if(struct.shouldEncodeElementDefault(descriptor, 63) || value.proc != 0) {
                struct.encodeIntElement(descriptor, 63, value.proc)
            }
            if(struct.shouldEncodeElementDefault(descriptor, 64) || value.procRT != 0) {
                struct.encodeIntElement(descriptor, 64, value.procRT)
            }
            if(struct.shouldEncodeElementDefault(descriptor, 65) || value.prodX != null) {
                struct.encodeNullableSerializableElement(descriptor, 65, Int.serializer(), value.prodX)
            }
            if(struct.shouldEncodeElementDefault(descriptor, 66) || value.prvX != null) {
                struct.encodeNullableSerializableElement(descriptor, 66, Int.serializer(), value.prvX)
            }
            if(struct.shouldEncodeElementDefault(descriptor, 67) || value.resLDrawStyleX != null) {
                struct.encodeNullableSerializableElement(descriptor, 67, Int.serializer(), value.resLDrawStyleX)
            }
            if(struct.shouldEncodeElementDefault(descriptor, 68) || value.status != null) {
                struct.encodeNullableSerializableElement(descriptor, 68, Status.serializer(), value.status)
            }
            if(struct.shouldEncodeElementDefault(descriptor, 69) || value.stopCntR != null) {
                struct.encodeNullableSerializableElement(descriptor, 69, Int.serializer(), value.stopCntR)
            }
            if(struct.shouldEncodeElementDefault(descriptor, 70) || value.stopCntS != null) {
                struct.encodeNullableSerializableElement(descriptor, 70, Int.serializer(), value.stopCntS)
            }
            // Written through shared table entry 71 only when subscr differs from Subscription.U,
            // the default the decoder restores when the key is absent.
            if(struct.shouldEncodeElementDefault(descriptor, 71) || value.subscr != Subscription.U) {
                struct.encodeSerializableElement(descriptor, 71, fieldSerializers[71]!!, value.subscr)
            }
            if(struct.shouldEncodeElementDefault(descriptor, 72) || value.sumLDrawStyleX != null) {
                struct.encodeNullableSerializableElement(descriptor, 72, Int.serializer(), value.sumLDrawStyleX)
            }
            if(struct.shouldEncodeElementDefault(descriptor, 73) || value.trainStartDate != null) {
                struct.encodeNullableSerializableElement(descriptor, 73, String.serializer(), value.trainStartDate)
            }

            // Closes the structure after all 74 guards have run. Skipped elements leave no gap,
            // and the written ones appear in ascending index order.
            struct.endStructure(descriptor)
        }
    }
}
