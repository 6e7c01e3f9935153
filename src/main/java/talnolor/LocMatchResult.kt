package talnolor

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/** The answer to a name search: the matching locations, best match first. */
@Serializable
@SerialName("de.talnolor.hci.model.HCIServiceResult_LocMatch")
class LocMatchResult(
    @SerialName("common") val commonData: CommonData? = null,
    @SerialName("match") val inner: LocationMatchList = LocationMatchList(),
) : HciServiceResult()

@Serializable
@SerialName("de.talnolor.hci.model.HCILocMatchResult")
class LocationMatchList(@SerialName("locL") val locations: List<HciLocation> = emptyList())
