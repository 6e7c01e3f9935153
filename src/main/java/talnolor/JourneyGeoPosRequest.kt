package talnolor

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/** The body of a journey geo position request: the runs inside a rectangle at a date and time (the live map's trains). */
@Serializable
@SerialName("de.talnolor.hci.model.HCIServiceRequest_JourneyGeoPos")
class JourneyGeoPosRequest : TalnolorRequest() {
    var rect: Bbox? = null
    var date: String? = null
    var time: String? = null
    @SerialName("maxJny")
    var maxJourneys: Int? = null
    @SerialName("jnyFltrL")
    var journeyFilters: List<JourneyFilter> = emptyList()
}
