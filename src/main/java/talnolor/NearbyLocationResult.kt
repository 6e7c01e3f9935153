package talnolor

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/** The answer to a location details request: the asked locations with their details. */
@Serializable
@SerialName("de.talnolor.hci.model.HCIServiceResult_LocDetails")
class NearbyLocationResult(
    @SerialName("common") val commonData: CommonData? = null,
    @SerialName("locL") val locations: List<HciLocation> = emptyList(),
) : HciServiceResult()
