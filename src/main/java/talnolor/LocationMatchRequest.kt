package talnolor

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/** Searches locations by name ("LocMatch"): the typed text and its wanted types stand in [input]'s location. */
@Serializable
@SerialName("de.talnolor.hci.model.HCIServiceRequest_LocMatch")
class LocationMatchRequest(val input: LocationMatchParams) : TalnolorRequest()

/**
 * What a name search looks for: the location with the typed name and the wanted types (e.g. "S"
 * stations, "SA" stations and addresses, "ALL"), the field it is for, filters and the most
 * locations to return.
 */
@Serializable
@SerialName("de.talnolor.hci.model.HCILocMatchInput")
class LocationMatchParams(
    val loc: HciLocation,
    val field: LocationRole = LocationRole.S,
    @SerialName("locFltrL") val filters: List<HciLocationFilter> = emptyList(),
    @SerialName("maxLoc") val maxLocations: Int = 0,
)

/** The request field a location is searched for: start, destination or via. */
@Serializable
enum class LocationRole { S, D, V }
