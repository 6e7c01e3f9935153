package talnolor

import de.talnolor.data.ReconstructionOptions
import de.talnolor.utils.HciInterfaceAuthentication
import de.talnolor.utils.HciInterfaceClient
import de.talnolor.utils.HciInterfaceConfiguration

/** Builds the reconstruction requests that find a connection again by its reconstruction key. */
class ConnectionRequestBuilder(
    version: String,
    language: String,
    client: HciInterfaceClient,
    authentication: HciInterfaceAuthentication,
    extension: String?,
) : HciBaseClient(version, language, authentication, HciInterfaceConfiguration(extension), client) {

    /**
     * The reconstruction of the connection that [request]'s reconstruction key names; null when the
     * request has none. A partial request keeps the request's own time as the one to search from.
     */
    @Suppress("UNUSED_PARAMETER")
    fun createRequest(request: ConnectionRequest, isPartialRequest: Boolean, options: ReconstructionOptions?): HciRequest? {
        val key = request.reconstructionKey ?: return null
        val reconstruction = ReconstructionRequest(key).apply {
            if (isPartialRequest) {
                request.getDate()?.let {
                    outDate = it.formatPattern("yyyyMMdd", java.util.Locale.ROOT)
                    outTime = it.formatPattern("HHmmss", java.util.Locale.ROOT)
                }
            }
        }
        return createRequest(reconstruction, GeoRequestType.RECONSTRUCTION)
    }
}

/** Asks for the connection of a reconstruction context ("ctxRecon") as it is now. */
@kotlinx.serialization.Serializable
@kotlinx.serialization.SerialName("de.talnolor.hci.model.HCIServiceRequest_Reconstruction")
class ReconstructionRequest(val ctxRecon: String) : TalnolorRequest() {
    var outDate: String? = null
    var outTime: String? = null
}
