package talnolor

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Searches locations by a free [query] or by [filters] alone ("LocSearch"): [strict] asks for
 * exact matches, [fuzzy] for tolerant ones; [fields] says which location fields to fill in.
 */
@Serializable
@SerialName("de.talnolor.hci.model.HCIServiceRequest_LocSearch")
class LocationSearchRequest(var strict: Boolean = false, var fuzzy: Boolean = false, var fields: Int? = null) : TalnolorRequest() {
    var query: String? = null
    @SerialName("locFltrL")
    var filters: List<HciLocationFilter> = emptyList()
    @SerialName("maxLoc")
    var maxLocations: Int? = null
}
