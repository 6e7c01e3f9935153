package talnolor

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/** The answer to a station board request: the journeys passing the station, in time order. */
@Serializable
@SerialName("de.talnolor.hci.model.HCIServiceResult_StationBoard")
class StationBoardResult(
    val common: CommonData? = null,
    val jnyL: List<HciJourney> = emptyList(),
    val fpB: String? = null,
    val fpE: String? = null,
    val planrtTS: String? = null,
) : HciServiceResult()
