package talnolor

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/** The body of a journey match: the journeys (trains) whose name or number is the typed input, on a date from a time. */
@Serializable
@SerialName("de.talnolor.hci.model.HCIServiceRequest_JourneyMatch")
class JourneyMatchRequest : TalnolorRequest() {
    @SerialName("input")
    var input: String? = null
    @SerialName("date")
    var date: String? = null
    @SerialName("time")
    var time: String? = null
    @SerialName("jnyFltrL")
    var journeyFilters: List<JourneyFilter> = emptyList()
}
