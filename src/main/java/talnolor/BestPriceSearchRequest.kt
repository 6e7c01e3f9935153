/*
 * Models one serializable best-price search request whose constructor gives every field a default,
 * so callers and decoders supply only the fields they need. The object is serialized as a subtype
 * of TalnolorRequest. After the constructor assigns the properties, the init block passes bound
 * references to the var properties, along with version tag lists, to VersionedProperties. Every
 * var property is registered there, and no val property is.
 */
package talnolor

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * kotlinx.serialization writes and matches the SerialName value, not the Kotlin class name, as the
 * type name when this class is handled polymorphically. When decoding, each absent field takes its
 * constructor default: lists come out empty rather than null, and the nullable objects and strings
 * stay null.
 */
@Serializable
@SerialName("de.talnolor.hci.model.HCIServiceRequest_BestPriceSearch")
class BestPriceSearchRequest(
    val antiViaLocL: List<AntiViaLocation> = emptyList(),
    val arrLocL: List<HciLocation> = emptyList(),
    val backPreselectionL: List<Preselection> = emptyList(),
    val blockedEdgeL: List<BlockedEdge> = emptyList(),
    val depLocL: List<HciLocation> = emptyList(),
    val ecoParams: EcoParams? = null,
    val frontPreselectionL: List<Preselection> = emptyList(),
    val gisFltrL: List<GisFilter> = emptyList(),
    val gisLocL: List<GisLocation> = emptyList(),
    val gisPrefLocL: List<GisPrefLocation> = emptyList(),
    val jnyFltrL: List<JourneyFilter> = emptyList(),
    val outReconL: List<ConnectionTicket> = emptyList(),
    val prefLocL: List<HciLocation> = emptyList(),
    val retReconL: List<ConnectionTicket> = emptyList(),
    val searchContext: ConnectionTicket? = null,
    val trfReq: TariffRequest? = null,
    val viaLocL: List<ViaLocation> = emptyList(),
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
    val ctxScr: String? = null,
    val disableDurOpt: Boolean = false,
    val economic: Boolean = false,
    var einfachRaus: Boolean = false,
    val extChgTime: Int = 0,
    val freq: Int? = null,
    val getAltCoordinates: Boolean = false,
    val getAnnotations: Boolean = false,
    val getEco: Boolean = false,
    val getEcoCmp: Boolean = false,
    val getIST: Boolean = false,
    val getIV: Boolean = false,
    val getJourneyBounds: Boolean = false,
    val getLastPass: Boolean = false,
    val getPT: Boolean = true,
    val getPasslist: Boolean = false,
    val getPolyline: Boolean = false,
    val getSimpleTrainComposition: Boolean = false,
    val getTariff: Boolean = true,
    val getTrafficMsg: Boolean = true,
    val getTrainComposition: Boolean = false,
    val indoor: Boolean = false,
    val liveSearch: Boolean = false,
    val maxChg: Int = 1000,
    val maxChgTime: Int = -1,
    val minChgTime: Int = -1,
    val numB: Int = 0,
    val numF: Int = 3,
    val outDate: String? = null,
    val outFrwd: Boolean = true,
    var outPeriod: Int = 0,
    val outTime: String? = null,
    val period: Int = 0,
    val periodCombine: Boolean = false,
    var periodCombineDep: Boolean = false,
    val periodCombineProducts: Boolean = false,
    val periodMaxCons: Int = -1,
    val polySplitting: Boolean = false,
    val program: String? = null,
    val pt: PtMode = PtMode.STD,
    val retDate: String? = null,
    val retFrwd: Boolean = true,
    var retPeriod: Int = 0,
    val retTime: String? = null,
    var rmvDistributionChannel: String? = null,
    val supplChgTime: Int = -1,
    val ushrp: Boolean = false,
    val withICTAlternatives: Boolean = false,
) : TalnolorRequest() {
    // Runs after every constructor parameter is assigned, so each bound reference sees the value
    // the caller passed. It runs again for each new instance, so each object registers its own
    // properties.
    init {
        // Ties the version-specific properties to the interface versions they belong to.
        VersionedProperties.register(this::bfAndroidEnd, "DB.R15.04.a", "DB.R15.06.a", "DB.R15.12.a", "DB.R15.12.b", "DB.R16.06.a", "DB.R16.08.a", "DB.R16.10.a", "DB.R16.12.a", "DB.R17.08.a", "DB.R17.10.a", "DB.R18.04.a", "DB.R18.04.b", "DB.R18.06.a", "DB.R18.06.b", "DB.R19.04.a", "DB.R19.06.a", "DB.R19.12.a", "DB.R20.08.a", "DB.R20.08.b", "DB.R20.10.a", "DB.R20.10.b", "DB.R20.12.a", "DB.R20.12.b", "DB.R21.06.a", "DB.R21.12.a", "DB.R22.04.a", "DB.R22.08.a")
        // Uses the same tag list as the end property above. The start and end fields of both
        // platforms get identical lists, so editing one list alone would make them diverge.
        VersionedProperties.register(this::bfAndroidStart, "DB.R15.04.a", "DB.R15.06.a", "DB.R15.12.a", "DB.R15.12.b", "DB.R16.06.a", "DB.R16.08.a", "DB.R16.10.a", "DB.R16.12.a", "DB.R17.08.a", "DB.R17.10.a", "DB.R18.04.a", "DB.R18.04.b", "DB.R18.06.a", "DB.R18.06.b", "DB.R19.04.a", "DB.R19.06.a", "DB.R19.12.a", "DB.R20.08.a", "DB.R20.08.b", "DB.R20.10.a", "DB.R20.10.b", "DB.R20.12.a", "DB.R20.12.b", "DB.R21.06.a", "DB.R21.12.a", "DB.R22.04.a", "DB.R22.08.a")
        VersionedProperties.register(this::bfIOSEnd, "DB.R15.04.a", "DB.R15.06.a", "DB.R15.12.a", "DB.R15.12.b", "DB.R16.06.a", "DB.R16.08.a", "DB.R16.10.a", "DB.R16.12.a", "DB.R17.08.a", "DB.R17.10.a", "DB.R18.04.a", "DB.R18.04.b", "DB.R18.06.a", "DB.R18.06.b", "DB.R19.04.a", "DB.R19.06.a", "DB.R19.12.a", "DB.R20.08.a", "DB.R20.08.b", "DB.R20.10.a", "DB.R20.10.b", "DB.R20.12.a", "DB.R20.12.b", "DB.R21.06.a", "DB.R21.12.a", "DB.R22.04.a", "DB.R22.08.a")
        VersionedProperties.register(this::bfIOSStart, "DB.R15.04.a", "DB.R15.06.a", "DB.R15.12.a", "DB.R15.12.b", "DB.R16.06.a", "DB.R16.08.a", "DB.R16.10.a", "DB.R16.12.a", "DB.R17.08.a", "DB.R17.10.a", "DB.R18.04.a", "DB.R18.04.b", "DB.R18.06.a", "DB.R18.06.b", "DB.R19.04.a", "DB.R19.06.a", "DB.R19.12.a", "DB.R20.08.a", "DB.R20.08.b", "DB.R20.10.a", "DB.R20.10.b", "DB.R20.12.a", "DB.R20.12.b", "DB.R21.06.a", "DB.R21.12.a", "DB.R22.04.a", "DB.R22.08.a")
        // The 720 passed here equals the constructor default of cMZE, so a change to one of these
        // values needs the same change to the other.
        VersionedProperties.registerWithDefault(720, this::cMZE, "DB.R15.04.a", "DB.R15.06.a", "DB.R15.12.a", "DB.R15.12.b", "DB.R16.06.a", "DB.R16.08.a", "DB.R16.10.a", "DB.R16.12.a", "DB.R17.08.a", "DB.R17.10.a", "DB.R18.04.a", "DB.R18.04.b", "DB.R18.06.a", "DB.R18.06.b", "DB.R19.04.a", "DB.R19.06.a", "DB.R19.12.a", "DB.R20.08.a", "DB.R20.08.b", "DB.R20.10.a", "DB.R20.10.b", "DB.R20.12.a", "DB.R20.12.b", "DB.R21.06.a", "DB.R21.12.a", "DB.R22.04.a", "DB.R22.08.a")
        // The 0 here likewise equals cTFS's constructor default. The nullable strings above use
        // plain register, while the Int and Boolean fields use registerWithDefault, which takes
        // that value as its first argument.
        VersionedProperties.registerWithDefault(0, this::cTFS, "DB.R15.04.a", "DB.R15.06.a", "DB.R15.12.a", "DB.R15.12.b", "DB.R16.06.a", "DB.R16.08.a", "DB.R16.10.a", "DB.R16.12.a", "DB.R17.08.a", "DB.R17.10.a", "DB.R18.04.a", "DB.R18.04.b", "DB.R18.06.a", "DB.R18.06.b", "DB.R19.04.a", "DB.R19.06.a", "DB.R19.12.a", "DB.R20.08.a", "DB.R20.08.b", "DB.R20.10.a", "DB.R20.10.b", "DB.R20.12.a", "DB.R20.12.b", "DB.R21.06.a", "DB.R21.12.a", "DB.R22.04.a", "DB.R22.08.a")

        // The false here repeats einfachRaus's constructor default. This field uses a different
        // family of version tags from the properties above, with one tag for each number from 2
        // through 14.
        VersionedProperties.registerWithDefault(false, this::einfachRaus, "OEBB.2", "OEBB.3", "OEBB.4", "OEBB.5", "OEBB.6", "OEBB.7", "OEBB.8", "OEBB.9", "OEBB.10", "OEBB.11", "OEBB.12", "OEBB.13", "OEBB.14")
        // outPeriod and retPeriod share the single tag IR.1 and the default 0. The val field
        // period is not registered at all.
        VersionedProperties.registerWithDefault(0, this::outPeriod, "IR.1")
        // periodCombineDep is registered for one tag only. Its sibling flags periodCombine and
        // periodCombineProducts are val and stay out of the registry.
        VersionedProperties.registerWithDefault(false, this::periodCombineDep, "SBB.ZPS.1")
        VersionedProperties.registerWithDefault(0, this::retPeriod, "IR.1")
        // Registered without a default, like the four platform strings, since it is nullable and
        // already defaults to null.
        VersionedProperties.register(this::rmvDistributionChannel, "RMV.10", "RMV.11", "RMV.12")
    }
}
