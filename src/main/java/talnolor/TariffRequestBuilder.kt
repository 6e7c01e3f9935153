package talnolor

import de.talnolor.utils.HciInterfaceAuthentication
import de.talnolor.utils.HciInterfaceClient
import de.talnolor.utils.HciInterfaceConfiguration
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/** Builds the tariff search requests ("TariffSearch") that ask for the fares of a trip. */
class TariffRequestBuilder(
    version: String,
    language: String,
    client: HciInterfaceClient,
    authentication: HciInterfaceAuthentication,
    extension: String?,
) : HciBaseClient(version, language, authentication, HciInterfaceConfiguration(extension), client) {

    // Made once, when the first request asks for it.
    val defaultConfig: HciRequestOptions by lazy { createDefaultOptions() }

    fun createRequest(request: TariffRequest): HciRequest =
        createRequest(listOf(ServiceRequest(request, GeoRequestType.TARIFF_SEARCH, defaultConfig)))
}

/** The answer to a tariff search: the tariff of the trip ("trfRes") and the common lists it points into. */
@Serializable
@SerialName("de.talnolor.hci.model.HCIServiceResult_TariffSearch")
class ServiceResultTariff(
    val common: CommonData? = null,
    @SerialName("trfRes") val tariff: ConnectionTariff? = null,
) : HciServiceResult()
