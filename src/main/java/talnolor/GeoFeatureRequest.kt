package talnolor

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Asks for the geo features (service areas, traffic areas ...) inside a rectangle
 * ("GeoFeatureGeoPos"), optionally only those of a label, an id, types or a service filter.
 */
@Serializable
@SerialName("de.talnolor.hci.model.HCIServiceRequest_GeoFeatureGeoPos")
class GeoFeatureRequest() : TalnolorRequest() {
    // Callers pass the seen bits of the hand-written serializers; nothing is set yet.
    constructor(@Suppress("UNUSED_PARAMETER") seen: Int?) : this()

    var query: GeoRectQuery? = null
    var label: String? = null
    var id: String? = null
    var types: List<GeoFilterType> = emptyList()
    var filter: GeoFeatureFilter? = null
    @SerialName("maxLoc")
    var maxLocations: Int? = null
    @SerialName("locFltrL")
    var locationFilters: List<HciLocationFilter> = emptyList()
}

/** Asks for one geo feature with its details (its page), by its id ("GeoFeatureDetails"). */
@Serializable
@SerialName("de.talnolor.hci.model.HCIServiceRequest_GeoFeatureDetails")
class GeoFeatureIdRequest(val id: String) : TalnolorRequest()

/** The rectangle that a geo feature search covers. */
@Serializable
class GeoRectQuery() {
    constructor(@Suppress("UNUSED_PARAMETER") seen: Int) : this()

    var rect: Bbox? = null
}

/** Restricts a geo feature search to one service. */
@Serializable
class GeoFeatureFilter() {
    constructor(@Suppress("UNUSED_PARAMETER") seen: Int) : this()

    var type: GeoServiceType? = null
}

@Serializable
enum class GeoServiceType { SERVICE_AREA, TRAFFIC }

/** The kinds of geo feature that the app asks for. */
enum class GeoFeatureKind { NETWORK_AREA, TRAFFIC }

@Serializable
enum class GeoFilterType
