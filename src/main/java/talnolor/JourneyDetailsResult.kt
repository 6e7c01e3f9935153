package talnolor

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/** The answer to a journey details request: the journey with all its stops. */
@Serializable
@SerialName("de.talnolor.hci.model.HCIServiceResult_JourneyDetails")
class JourneyDetailsResult(
    val common: CommonData? = null,
    val journey: HciJourney? = null,
    @SerialName("globMsgL")
    val globalMessages: List<Message3> = emptyList(),
    val infoText: String? = null,
    val infoSuffix: String? = null,
    val fpB: String? = null,
    val fpE: String? = null,
    val planrtTS: String? = null,
) : HciServiceResult()
