package talnolor

import de.talnolor.utils.HciInterfaceAuthentication
import de.talnolor.utils.HciInterfaceClient
import de.talnolor.utils.HciInterfaceConfiguration

/** Builds the ShareLocation request: the server writes the text that shares a location. */
class LocationShareRequest(
    version: String,
    language: String,
    authentication: HciInterfaceAuthentication,
    configuration: HciInterfaceConfiguration,
    client: HciInterfaceClient,
) : HciBaseClient(version, language, authentication, configuration, client) {

    /** Reads the subject and text of the answer. */
    val converter = ShareLocationResultParser()

    fun create(params: LocationShareParams, method: GeoRequestType): HciRequest = createRequest(params, method)
}

/** What the shared location offers: its departures ("service"). */
@kotlinx.serialization.Serializable
enum class ShareProduct { SRV }

/** The location to share, valid until the given date and time when they are set. */
@kotlinx.serialization.Serializable
@kotlinx.serialization.SerialName("de.talnolor.hci.model.HCIServiceRequest_ShareLocation")
class LocationShareParams(
    val loc: HciLocation,
    val prod: ShareProduct,
    val jnyFltrL: List<JourneyFilter>,
    val date: String?,
    val time: String?,
) : TalnolorRequest()
