package talnolor

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * The serial name, not the Kotlin class name, identifies this type in encoded data, so renaming
 * the class leaves the format unchanged. Every property has a default, so keys missing from input
 * take these values. Note the ones that are not false or null: aOutS and dInS default to true, and
 * both cancellation sources default to -1.
 */
@Serializable
@SerialName("de.talnolor.hci.model.HCIJourneyStop")
public class JourneyStop(
    /** The arrival target platform information.  */
    public val aPltfR: Platform? = null,
    /** The arrival scheduled platform information.  */
    public val aPltfS: Platform? = null,
    public val aTimeFC: HciTimeFormat? = null,
    public val aTimeFR: HciTimeFormat? = null,
    public val aTimeFS: HciTimeFormat? = null,
    /** The train composition on arrival.  */
    public val aTrnCmpSX: HciTrainComposition? = null,
    /** The departure target platform information.  */
    public val dPltfR: Platform? = null,
    /** The departure scheduled platform information.  */
    public val dPltfS: Platform? = null,
    public val dTimeFC: HciTimeFormat? = null,
    public val dTimeFR: HciTimeFormat? = null,
    public val dTimeFS: HciTimeFormat? = null,
    /** The train composition on departure.  */
    public val dTrnCmpSX: HciTrainComposition? = null,
    public val matchData: MatchData? = null,
    /** The list of passenger journey warnings and informations.  */
    public val msgL: List<Message3> = emptyList(),

    public val aCaS: Boolean = false,
    /** If true, the train is cancelled at that stop.  */
    public val aCncl: Boolean = false,
    /** Cancellation source.  */
    public val aCnclRtSrcX: Int = -1,
    /** The arrival direction flag.  */
    public val aDirFlg: String? = null,
    /** The arrival direction geographic restriction.  */
    public val aDirGeo: Int = 0,
    /** The arrival direction text.  */
    public val aDirTxt: String? = null,
    public val aHasUncertainDelay: Boolean = false,
    public val aHide: Boolean = false,
    /** The icon ID at arrival.  */
    @SerialName("aIconRX")
    public var aIconRXValue: Int? = null,
    /** The location index at arrival.  */
    public val aLocX: Int? = null,
    public val aOutR: Boolean? = null,
    public val aOutS: Boolean = true,
    public val aPlatfCh: Boolean = false,
    public val aProdX: Int? = null,
    public val aProgType: JourneyProgType? = null,
    @SerialName("aSecOffsetR")
    public var aSecOffsetRValue: Int = 0,
    @SerialName("aSecOffsetS")
    public var aSecOffsetSValue: Int = 0,
    public val aTZOffset: Int? = null,
    /** The arrival target time.  */
    public val aTimeR: String? = null,
    /** The arrival scheduled time.  */
    public val aTimeS: String? = null,
    public val aTimeSCh: Boolean = false,
    public val border: Boolean = false,
    public val dCaS: Boolean = false,
    /** If true, the train is cancelled at that stop.  */
    public val dCncl: Boolean = false,
    /** Cancellation source.  */
    public val dCnclRtSrcX: Int = -1,
    /** The departure direction flag.  */
    public val dDirFlg: String? = null,
    /** The departure direction geographic restriction.  */
    public val dDirGeo: Int = 0,
    /** The departure direction text.  */
    public val dDirTxt: String? = null,
    public val dHasUncertainDelay: Boolean = false,
    public val dHide: Boolean = false,
    /** The icon ID at departure.  */
    @SerialName("dIconRX")
    public var dIconRXValue: Int? = null,
    public val dInR: Boolean? = null,
    public val dInS: Boolean = true,
    /** The location index at departure.  */
    public val dLocX: Int? = null,
    public val dPlatfCh: Boolean = false,
    public val dProdX: Int? = null,
    public val dProgType: JourneyProgType? = null,
    @SerialName("dSecOffsetR")
    public var dSecOffsetRValue: Int = 0,
    @SerialName("dSecOffsetS")
    public var dSecOffsetSValue: Int = 0,
    public val dTZOffset: Int? = null,
    /** The departure target time.  */
    public val dTimeR: String? = null,
    /** The departure scheduled time.  */
    public val dTimeS: String? = null,
    public val dTimeSCh: Boolean = false,
    /** The stop index.  */
    public val idx: Int? = null,
    public val isAdd: Boolean = false,
    public val isImp: Boolean = false,
    public val isLastContImp: Boolean = false,
    public val isTurningPoint: Boolean = false,
    /** The stop location index.  */
    public val locX: Int? = null,
    public val psCtxArrE: String? = null,
    public val psCtxDepL: String? = null,
    /** The stop category.  */
    public val type: JourneyStopType? = null,
) {
    // The serialized values above are exposed through delegates tied to the listed versions.
    public val aIconRX: Int? by versionedProperty(
        this::aIconRXValue,
        "ZVV.1", "ZVV.2", "ZVV.3", "ZVV.4", "ZVV.5", "ZVV.6",
        "DB.R18.06.b", "DB.R19.04.a", "DB.R19.06.a", "DB.R19.12.a", "DB.R20.08.a", "DB.R20.08.b", "DB.R20.10.a",
        "DB.R20.10.b", "DB.R20.12.a", "DB.R20.12.b", "DB.R21.06.a", "DB.R21.12.a", "DB.R22.04.a", "DB.R22.08.a"
    )

    // This delegated property has no backing field, so kotlinx.serialization skips it. The JSON
    // key "aSecOffsetR" belongs to aSecOffsetRValue, which frees the plain name for this accessor.
    // The fallback of 0 matches the backing field's own default.
    public val aSecOffsetR: Int by versionedPropertyOrDefault(
        0, this::aSecOffsetRValue, "SMARTVMS.2", "SMARTVMS.3", "SMARTVMS.4"
    )

    // Lists the same SMARTVMS versions as aSecOffsetR, so the scheduled and target offsets are
    // gated alike.
    public val aSecOffsetS: Int by versionedPropertyOrDefault(
        0, this::aSecOffsetSValue, "SMARTVMS.2", "SMARTVMS.3", "SMARTVMS.4"
    )

    // The version list is identical to the one for aIconRX, so arrival and departure icons are
    // exposed under the same versions. The delegate reads the bound reference to the mutable
    // dIconRXValue.
    public val dIconRX: Int? by versionedProperty(
        this::dIconRXValue,
        "ZVV.1", "ZVV.2", "ZVV.3", "ZVV.4", "ZVV.5", "ZVV.6",
        "DB.R18.06.b", "DB.R19.04.a", "DB.R19.06.a", "DB.R19.12.a", "DB.R20.08.a", "DB.R20.08.b", "DB.R20.10.a",
        "DB.R20.10.b", "DB.R20.12.a", "DB.R20.12.b", "DB.R21.06.a", "DB.R21.12.a", "DB.R22.04.a", "DB.R22.08.a"
    )

    // Mirrors aSecOffsetR for departure, using the same versions and the same fallback of 0.
    public val dSecOffsetR: Int by versionedPropertyOrDefault(
        0, this::dSecOffsetRValue, "SMARTVMS.2", "SMARTVMS.3", "SMARTVMS.4"
    )

    // Mirrors aSecOffsetS for departure. All four offset accessors share one version list.
    public val dSecOffsetS: Int by versionedPropertyOrDefault(
        0, this::dSecOffsetSValue, "SMARTVMS.2", "SMARTVMS.3", "SMARTVMS.4"
    )
}
