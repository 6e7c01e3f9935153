package talnolor

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/** The runs that a journey geo position request found, each with its position ("pos") and course ("ani"). */
@Serializable
@SerialName("de.talnolor.hci.model.HCIServiceResult_JourneyGeoPos")
class JourneyGeoPosResult(
    val common: CommonData? = null,
    val jnyL: List<HciJourney> = emptyList(),
    val fpB: String? = null,
    val fpE: String? = null,
) : HciServiceResult()
