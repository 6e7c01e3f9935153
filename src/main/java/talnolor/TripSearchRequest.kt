/*
 * Defines the serializable request body for a trip search, with departure and arrival locations as
 * the only fields a caller must supply. Every other option has a default: empty lists, null for
 * optional objects and strings, and fixed numbers or flags. On construction, the init block passes
 * bound references to eleven mutable fields to VersionedProperties together with lists of version
 * tags. Some of those calls also pass a default value.
 */
package talnolor

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * The SerialName string is written as the type discriminator when this request is serialized
 * polymorphically, instead of the class's qualified name. arrLocL and depLocL are the only
 * parameters without defaults. Constructing without them does not compile, and
 * kotlinx.serialization rejects a payload that lacks them. Fields declared var can be reassigned
 * after construction; every field registered in init is one of these.
 */
@Serializable
@SerialName("de.talnolor.hci.model.HCIServiceRequest_TripSearch")
open class TripSearchRequest(
    var antiViaLocL: List<AntiViaLocation> = emptyList(),
    var arrLocL: List<HciLocation>,
    var backPreselectionL: List<Preselection> = emptyList(),
    val blockedEdgeL: List<BlockedEdge> = emptyList(),
    var depLocL: List<HciLocation>,
    val ecoParams: EcoParams? = null,
    var frontPreselectionL: List<Preselection> = emptyList(),
    var gisFltrL: List<GisFilter> = emptyList(),
    val gisLocL: List<GisLocation> = emptyList(),
    val gisPrefLocL: List<GisPrefLocation> = emptyList(),
    var jnyFltrL: List<JourneyFilter> = emptyList(),
    val outReconL: List<ConnectionTicket> = emptyList(),
    val prefLocL: List<HciLocation> = emptyList(),
    val retReconL: List<ConnectionTicket> = emptyList(),
    val searchContext: ConnectionTicket? = null,
    var trfReq: TariffRequest? = null,
    var viaLocL: List<ViaLocation> = emptyList(),
    val allowEquiTypeF: Boolean = true,
    var bfAndroidEnd: String? = null,
    var bfAndroidStart: String? = null,
    var bfIOSEnd: String? = null,
    var bfIOSStart: String? = null,
    val cFGZ: Int = 10,
    val cFLZ: Int = 10,
    var cMZE: Int = 720,
    val cNRA: Int = 5,
    val cNUH: Int = 5,
    val cNUMH: Int = 5,
    val cNVOR: Int = 5,
    val cOFFERR: Int = 15,
    val cRFRA: Int = 10,
    var cTFS: Int = 0,
    val cVLKURZ: Int = 10,
    val cVLMITTEL: Int = 120,
    val chgTimeProfile: ChangeTimeProfile = ChangeTimeProfile.STD,
    var ctxScr: String? = null,
    val disableDurOpt: Boolean = false,
    var economic: Boolean = false,
    var einfachRaus: Boolean = false,
    var extChgTime: Int = 0,
    val freq: Int? = null,
    val getAltCoordinates: Boolean = false,
    val getAnnotations: Boolean = false,
    var getEco: Boolean = false,
    val getEcoCmp: Boolean = false,
    val getIST: Boolean = false,
    val getIV: Boolean = false,
    val getJourneyBounds: Boolean = false,
    val getLastPass: Boolean = false,
    val getPT: Boolean = true,
    var getPasslist: Boolean = false,
    var getPolyline: Boolean = false,
    val getSimpleTrainComposition: Boolean = false,
    var getTariff: Boolean = true,
    val getTrafficMsg: Boolean = true,
    val getTrainComposition: Boolean = false,
    var indoor: Boolean = false,
    var liveSearch: Boolean = false,
    var maxChg: Int = 1000,
    val maxChgTime: Int = -1,
    var minChgTime: Int = -1,
    var numB: Int = 0,
    var numF: Int = 3,
    var outDate: String? = null,
    var outFrwd: Boolean = true,
    var outPeriod: Int = 0,
    var outTime: String? = null,
    var period: Int = 0,
    val periodCombine: Boolean = false,
    var periodCombineDep: Boolean = false,
    val periodCombineProducts: Boolean = false,
    val periodMaxCons: Int = -1,
    val polySplitting: Boolean = false,
    val program: String? = null,
    val pt: PtMode = PtMode.STD,
    val retDate: String? = null,
    var retFrwd: Boolean = true,
    var retPeriod: Int = 0,
    val retTime: String? = null,
    var rmvDistributionChannel: String? = null,
    var supplChgTime: Int = -1,
    var ushrp: Boolean = false,
    val withICTAlternatives: Boolean = false
) : TalnolorRequest() {

    // Runs once per instance, after all constructor parameters have been stored. Each this::name
    // reference is therefore bound to this object and reads its current value, not a copy. The
    // calls pass either no default (register) or an explicit default (registerWithDefault).
    init {
        // Register version-specific handling of these fields
        VersionedProperties.register(this::bfAndroidEnd, "DB.R15.04.a", "DB.R15.06.a", "DB.R15.12.a", "DB.R15.12.b", "DB.R16.06.a", "DB.R16.08.a",
                "DB.R16.10.a", "DB.R16.12.a", "DB.R17.08.a", "DB.R17.10.a", "DB.R18.04.a", "DB.R18.04.b", "DB.R18.06.a",
                "DB.R18.06.b", "DB.R19.04.a", "DB.R19.06.a", "DB.R19.12.a", "DB.R20.08.a", "DB.R20.08.b", "DB.R20.10.a",
                "DB.R20.10.b", "DB.R20.12.a", "DB.R20.12.b", "DB.R21.06.a", "DB.R21.12.a", "DB.R22.04.a", "DB.R22.08.a")
        // bfAndroidEnd, bfAndroidStart, bfIOSEnd and bfIOSStart are all nullable strings
        // defaulting to null. All four are registered against an identical list of 27 tags, so
        // adding a tag means editing all four lists.
        VersionedProperties.register(this::bfAndroidStart, "DB.R15.04.a", "DB.R15.06.a", "DB.R15.12.a", "DB.R15.12.b", "DB.R16.06.a", "DB.R16.08.a",
                "DB.R16.10.a", "DB.R16.12.a", "DB.R17.08.a", "DB.R17.10.a", "DB.R18.04.a", "DB.R18.04.b", "DB.R18.06.a",
                "DB.R18.06.b", "DB.R19.04.a", "DB.R19.06.a", "DB.R19.12.a", "DB.R20.08.a", "DB.R20.08.b", "DB.R20.10.a",
                "DB.R20.10.b", "DB.R20.12.a", "DB.R20.12.b", "DB.R21.06.a", "DB.R21.12.a", "DB.R22.04.a", "DB.R22.08.a")
        VersionedProperties.register(this::bfIOSEnd, "DB.R15.04.a", "DB.R15.06.a", "DB.R15.12.a", "DB.R15.12.b", "DB.R16.06.a", "DB.R16.08.a",
                "DB.R16.10.a", "DB.R16.12.a", "DB.R17.08.a", "DB.R17.10.a", "DB.R18.04.a", "DB.R18.04.b", "DB.R18.06.a",
                "DB.R18.06.b", "DB.R19.04.a", "DB.R19.06.a", "DB.R19.12.a", "DB.R20.08.a", "DB.R20.08.b", "DB.R20.10.a",
                "DB.R20.10.b", "DB.R20.12.a", "DB.R20.12.b", "DB.R21.06.a", "DB.R21.12.a", "DB.R22.04.a", "DB.R22.08.a")
        VersionedProperties.register(this::bfIOSStart, "DB.R15.04.a", "DB.R15.06.a", "DB.R15.12.a", "DB.R15.12.b", "DB.R16.06.a", "DB.R16.08.a",
                "DB.R16.10.a", "DB.R16.12.a", "DB.R17.08.a", "DB.R17.10.a", "DB.R18.04.a", "DB.R18.04.b", "DB.R18.06.a",
                "DB.R18.06.b", "DB.R19.04.a", "DB.R19.06.a", "DB.R19.12.a", "DB.R20.08.a", "DB.R20.08.b", "DB.R20.10.a",
                "DB.R20.10.b", "DB.R20.12.a", "DB.R20.12.b", "DB.R21.06.a", "DB.R21.12.a", "DB.R22.04.a", "DB.R22.08.a")
        // The 720 passed here equals cMZE's constructor default, and it uses the same 27 tags as
        // the four string fields above. If the constructor default changes, this argument keeps
        // the old value unless it is changed too.
        VersionedProperties.registerWithDefault(720, this::cMZE, "DB.R15.04.a", "DB.R15.06.a", "DB.R15.12.a", "DB.R15.12.b", "DB.R16.06.a",
                "DB.R16.08.a", "DB.R16.10.a", "DB.R16.12.a", "DB.R17.08.a", "DB.R17.10.a", "DB.R18.04.a", "DB.R18.04.b",
                "DB.R18.06.a", "DB.R18.06.b", "DB.R19.04.a", "DB.R19.06.a", "DB.R19.12.a", "DB.R20.08.a", "DB.R20.08.b",
                "DB.R20.10.a", "DB.R20.10.b", "DB.R20.12.a", "DB.R20.12.b", "DB.R21.06.a", "DB.R21.12.a", "DB.R22.04.a",
                "DB.R22.08.a")
        // The default 0 matches cTFS's constructor default, and the tag list is the same 27
        // entries used for cMZE.
        VersionedProperties.registerWithDefault(0, this::cTFS, "DB.R15.04.a", "DB.R15.06.a", "DB.R15.12.a", "DB.R15.12.b", "DB.R16.06.a",
                "DB.R16.08.a", "DB.R16.10.a", "DB.R16.12.a", "DB.R17.08.a", "DB.R17.10.a", "DB.R18.04.a", "DB.R18.04.b",
                "DB.R18.06.a", "DB.R18.06.b", "DB.R19.04.a", "DB.R19.06.a", "DB.R19.12.a", "DB.R20.08.a", "DB.R20.08.b",
                "DB.R20.10.a", "DB.R20.10.b", "DB.R20.12.a", "DB.R20.12.b", "DB.R21.06.a", "DB.R21.12.a", "DB.R22.04.a",
                "DB.R22.08.a")
        // einfachRaus is registered for thirteen tags numbered 2 through 14 of a single family,
        // with false as the default, matching its constructor value.
        VersionedProperties.registerWithDefault(false, this::einfachRaus, "OEBB.2", "OEBB.3", "OEBB.4", "OEBB.5", "OEBB.6", "OEBB.7", "OEBB.8", "OEBB.9",
                "OEBB.10", "OEBB.11", "OEBB.12", "OEBB.13", "OEBB.14")
        // outPeriod and retPeriod are registered with the same single tag and default 0. Both
        // mirror their constructor defaults, so the outbound and return settings stay paired.
        VersionedProperties.registerWithDefault(0, this::outPeriod, "IR.1")
        // periodCombineDep is the only one of the three periodCombine flags that is a var, and the
        // only one registered.
        VersionedProperties.registerWithDefault(false, this::periodCombineDep, "SBB.ZPS.1")
        VersionedProperties.registerWithDefault(0, this::retPeriod, "IR.1")
        // Like the four bf fields, rmvDistributionChannel uses register without a default. The
        // field itself is nullable and defaults to null.
        VersionedProperties.register(this::rmvDistributionChannel, "RMV.10", "RMV.11", "RMV.12")
    }
}
