package talnolor

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Asks for the connections on from where the traveller of a connection is at [outDate] and
 * [outTime]; the connection is named by its reconstruction context ("ctxRecon"), which [reqMode]
 * RC says.
 */
@Serializable
@SerialName("de.talnolor.hci.model.HCIServiceRequest_SearchOnTrip")
class SearchOnTripRequest(val ctxRecon: String) : TalnolorRequest() {
    @SerialName("sotMode")
    var _reqMode: SearchOnTripMode? = null
    var outDate: String? = null
    var outTime: String? = null

    /** How the request names the trip it searches on. */
    var reqMode: SearchOnTripMode? by RequestModePropertyReference(this)
}
