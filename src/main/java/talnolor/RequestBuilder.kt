package talnolor

import de.talnolor.data.Location
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/** Reads the answers to geo feature requests. */
class RequestBuilder {
    /** The locations of all geo feature results of a response, in their order. */
    fun parseLocations(result: HciResult?): List<Location> =
        result?.serviceResults.orEmpty().mapNotNull { it.result as? GeoFeatureResult }
            .flatMap { res -> res.locations.map { LocationConverter.createLocation(res.commonData, it) } }
}

/** The answer to a geo feature search: the features' locations. */
@Serializable
@SerialName("de.talnolor.hci.model.HCIServiceResult_GeoFeatureGeoPos")
class GeoFeatureResult(
    @SerialName("common") val commonData: CommonData? = null,
    @SerialName("locL") val locations: List<HciLocation> = emptyList(),
) : HciServiceResult()
