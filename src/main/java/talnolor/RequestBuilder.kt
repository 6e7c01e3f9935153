package talnolor

import de.talnolor.data.GeoPoint
import de.talnolor.data.Location
import de.talnolor.data.MapGeometry
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/** Reads the answers to geo feature requests. */
class RequestBuilder {
    /** The locations of all geo feature results of a response, in their order. */
    fun parseLocations(result: HciResult?): List<Location> =
        result?.serviceResults.orEmpty().mapNotNull { it.result as? GeoFeatureResult }
            .flatMap { res -> res.locations.map { LocationConverter.createLocation(res.commonData, it) } }

    /** The geo feature that a details request asked for; null when the answer has none. */
    fun parseGeoFeatureDetails(result: HciResult?): MapGeometry? = parseGeoFeatures(result).firstOrNull()

    companion object {
        /** The geo features of all geo feature results of a response, in their order. */
        @JvmStatic
        fun parseGeoFeatures(result: HciResult?): ArrayList<MapGeometry> =
            result?.serviceResults.orEmpty().mapNotNull { it.result as? GeoFeatureResult }
                .flatMapTo(ArrayList()) { res -> res.features.map { it.toMapGeometry() } }
    }
}

/** A geo feature of an answer: its areas as rings of coordinates, its title, icon and page. */
@Serializable
class HciGeoFeature(
    val id: String,
    val name: String? = null,
    val icon: String? = null,
    val url: String? = null,
    @SerialName("ringL") val rings: List<List<Position>> = emptyList(),
) {
    fun toMapGeometry() = MapGeometry(id, name, icon, url, rings.map { ring -> ring.map { GeoPoint(it.y, it.x) } })
}

/** The answer to a geo feature search: the features' locations. */
@Serializable
@SerialName("de.talnolor.hci.model.HCIServiceResult_GeoFeatureGeoPos")
class GeoFeatureResult(
    @SerialName("common") val commonData: CommonData? = null,
    @SerialName("locL") val locations: List<HciLocation> = emptyList(),
    @SerialName("featL") val features: List<HciGeoFeature> = emptyList(),
) : HciServiceResult()
