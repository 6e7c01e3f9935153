package talnolor

import de.talnolor.utils.HciInterfaceAuthentication
import de.talnolor.utils.HciInterfaceClient
import de.talnolor.utils.HciInterfaceConfiguration

/** Builds the ShareTrip request: the server writes the text that shares a connection. */
class ConnectionShareRequest(
    version: String,
    language: String,
    authentication: HciInterfaceAuthentication,
    configuration: HciInterfaceConfiguration,
    client: HciInterfaceClient,
) : HciBaseClient(version, language, authentication, configuration, client) {

    /** Reads the subject and text of the answer. */
    val converter = ShareTripResultParser()

    fun create(params: TripShareParams, method: GeoRequestType): HciRequest = createRequest(params, method)
}

/** The connection to share by its reconstruction context, limited to the given products. */
@kotlinx.serialization.Serializable
@kotlinx.serialization.SerialName("de.talnolor.hci.model.HCIServiceRequest_ShareTrip")
class TripShareParams(val ctxRecon: String, val jnyFltrL: List<JourneyFilter>) : TalnolorRequest()
