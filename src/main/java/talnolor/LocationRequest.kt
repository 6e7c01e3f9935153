package talnolor

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import kotlinx.serialization.Transient

/**
 * Searches locations by position ("LocGeoPos"): around a [ring] or inside a [bbox], stations when
 * [isExactMatch] is set, else the points of interest that the filters name.
 */
@Serializable
@SerialName("de.talnolor.hci.model.HCIServiceRequest_LocGeoPos")
class LocationRequest : TalnolorRequest() {
    var ring: GeoRing? = null
    @SerialName("rect")
    var bbox: Bbox? = null
    /** The location type to search when no ring is given. */
    @SerialName("locType")
    var type: LocationType? = null
    @SerialName("date")
    var dateString: String? = null
    var time: String? = null
    var zoom: Int? = null
    @SerialName("getStops")
    var isExactMatch: Boolean = false
    @SerialName("getPOIs")
    private var returnAll: Boolean = false
    @SerialName("maxLoc")
    var maxLocations: Int? = null
    @SerialName("locFltrL")
    var filters: List<HciLocationFilter> = emptyList()

    fun setReturnAll(returnAll: Boolean) {
        this.returnAll = returnAll
    }
}

/** A circle around [center] in metres; a ring without a centre carries only a location [type]. */
@Serializable
@SerialName("de.talnolor.hci.model.HCIGeoRing")
class GeoRing(
    @SerialName("cCrd") val center: Position? = null,
    @SerialName("maxDist") var maxRadius: Int? = null,
    @SerialName("minDist") var minRadius: Int? = null,
) {
    @Transient
    var type: LocationType? = null

    /** -1 for a ring that only carries a type. */
    val index: Int
        get() = if (center == null) -1 else 0
}

/** A rectangle between its lower left and upper right corners. */
@Serializable
@SerialName("de.talnolor.hci.model.HCIGeoRect")
class Bbox(
    @SerialName("llCrd") val lowerLeft: Position,
    @SerialName("urCrd") val upperRight: Position,
)
