package talnolor

import de.talnolor.data.GeoRect
import de.talnolor.utils.HciInterfaceAuthentication
import de.talnolor.utils.HciInterfaceClient
import de.talnolor.utils.HciInterfaceConfiguration

class GeoFeatureHciClient(version: String, language: String, authentication: HciInterfaceAuthentication,
                          configuration: HciInterfaceConfiguration, client: HciInterfaceClient) : HciBaseClient(version, language, authentication, configuration, client) {
    val requestBuilder = RequestBuilder()

    /**
     * Builds a request for geometries to draw for service areas, traffic information etc.
     *
     * @param bounds The area to request features for.
     * @param label The label to filter by, or null.
     * @param filterId The ID to filter by, or null.
     * @param types The geo filter type to filter by, or null.
     * @param kind The geo feature kind to filter by, or null.
     */
    fun requestGeoFeatures(bounds: GeoRect, label: String?, filterId: String?,
                           types: GeoFilterType?, kind: GeoFeatureKind?): HciRequest {
        val request = GeoFeatureRequest(null).apply {
            query = GeoRectQuery(0).apply {
                rect = HciUtils.toRect(bounds)
            }
            this.label = label
            this.id = filterId
            // A null type means no type filter, sent as an empty list rather than null.
            this.types = types?.let { listOf(it) } ?: emptyList()
            // Only traffic and network-area kinds map to a service type; any other kind throws
            // instead of being sent unfiltered.
            val serviceType = when (kind) {
                GeoFeatureKind.TRAFFIC -> GeoServiceType.TRAFFIC
                GeoFeatureKind.NETWORK_AREA -> GeoServiceType.SERVICE_AREA
                null -> null
                else -> kind.let { throw UnsupportedOperationException("GeoFeatureType.${it.name} not supported by this HCI version.") }
            }
            // No filter object is attached when kind is null.
            filter = serviceType?.let {
                GeoFeatureFilter(0).also { it.type = serviceType }
            }
        }
        return createRequest(request, GeoRequestType.GEO_FEATURE_GEO_POS)
    }

    /**
     * Builds a request for the geo features of [kind] inside [bounds] of the provider [providerId]
     * (the label filter), matching [search] and, with a [filter], only those that it lets pass.
     */
    fun createGeoFeatureRequest(bounds: GeoRect, providerId: String, search: String, filter: HciLocationFilter?, kind: GeoFeatureKind): HciRequest =
        requestGeoFeatures(bounds, providerId, search.takeIf { it.isNotEmpty() }, null, kind).apply {
            (svcReqL.first().req as GeoFeatureRequest).locationFilters = listOfNotNull(filter)
        }
}
