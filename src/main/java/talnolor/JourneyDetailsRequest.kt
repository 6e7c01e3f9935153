package talnolor

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/** The body of a journey details request: the journey by its id (jid) on its date. */
@Serializable
@SerialName("de.talnolor.hci.model.HCIServiceRequest_JourneyDetails")
class JourneyDetailsRequest : TalnolorRequest() {
    @SerialName("jid")
    var journeyId: String? = null
    @SerialName("date")
    var date: String? = null
}
