/*
 * Builds location service requests: station and POI searches around a geo ring or a bounding box,
 * and detail lookups for one or many locations. The companion's private createRequestBase sets the
 * shared geo-reference, date, time and zoom. createFilteredRequest adds POI search settings on top
 * of that. createStationRequest and createPoiRequests finish these requests and wrap them in
 * ServiceRequest objects of type LOC_GEO_POS. The detail methods instead build a
 * LocationDetailsRequest and pass it to the inherited createRequest as LOC_DETAILS. The only
 * instance state used is the application context, which is used to look up POI filter definitions
 * in string resources.
 */
package talnolor

import de.talnolor.app.MainConfig
import android.content.Context
import android.text.TextUtils
import de.talnolor.data.Location
import de.talnolor.data.request.location.TalnolorLocationRequestParams
import de.talnolor.utils.StringUtils
import de.talnolor.utils.TalnolorTextUtils
import de.talnolor.utils.HciInterfaceAuthentication
import de.talnolor.utils.HciInterfaceClient
import de.talnolor.utils.HciInterfaceConfiguration
import kotlinx.serialization.json.Json
import org.json.JSONObject

@Suppress("SpellCheckingInspection")
abstract class LocationRequestBase(
    authType: String?, authToken: String?,
    serviceAuth: HciInterfaceAuthentication?, ifConfig: HciInterfaceConfiguration?, ifClient: HciInterfaceClient?,
    context: Context, packageName: String
) : HciBaseClient(authType, authToken, serviceAuth, ifConfig, ifClient) {
    val converter = LocationConverter
    /**
     * Application context taken from the context passed in; createPoiRequests resolves its filter
     * resource strings through it.
     */
    protected val appContext: Context = context.applicationContext

    companion object {

        /**
         * A geo ring wins over a bounding box, and with neither the request carries no
         * geo-reference. Date and zoom are set only when params supply them; otherwise the request
         * keeps its own values.
         */
        private fun createRequestBase(
            geoRing: GeoRing?,
            bbox: Bbox?,
            params: TalnolorLocationRequestParams
        ): LocationRequest {
            val request = LocationRequest()

            if (geoRing != null) {
                // A ring with index -1 contributes only its type; any other index puts the whole
                // ring on the request.
                if (geoRing.index == -1) {
                    request.type = geoRing.type
                } else {
                    request.ring = geoRing
                }
            } else if (bbox != null) {
                request.bbox = bbox
            }

            params.date?.let {
                // One date supplies both the ISO date string and the formatted time.
                request.dateString = HciUtils.toIsoDateString(it)
                request.time = HciUtils.formatTime(it, true)
            }

            // A negative zoom such as -1 leaves the zoom unset, while 0 is still sent.
            if (params.zoom >= 0) {
                request.zoom = params.zoom
            }

            return request
        }

        /**
         * Shared base for POI searches: non-exact matching with all results returned, plus the
         * optional location cap and one included ATTRL filter per POI attribute.
         */
        fun createFilteredRequest(
            geoRing: GeoRing?,
            bbox: Bbox?,
            params: TalnolorLocationRequestParams
        ): LocationRequest {
            val request = createRequestBase(
                geoRing,
                bbox,
                params
            )

            request.isExactMatch = false
            request.setReturnAll(true)

            // Zero or a negative maxLocations leaves the request's own maxLocations untouched.
            if (params.maxLocations > 0) {
                request.maxLocations = params.maxLocations
            }

            for (poiAttribute in params.poiAttributeFilter) {
                val filter = HciLocationFilter(LocationFilterType.ATTRL, LocationFilterMode.INC, poiAttribute)
                // Each attribute filter is passed to CollectionUtils.prepend together with the
                // filters collected so far, and the result replaces the list.
                request.filters = CollectionUtils.prepend(filter, request.filters)
            }

            return request
        }

        /**
         * Creates a [ServiceRequest] for stations around the given geo-reference, using the
         * product, attribute and meta filters of [params].
         */
        fun createStationRequest(
            geoRing: GeoRing?,
            bbox: Bbox?,
            params: TalnolorLocationRequestParams
        ): ServiceRequest {
            // Exactly one geo-reference is allowed: if both are null or both are set, an
            // IllegalArgumentException is thrown before anything is built.
            if (geoRing == null && bbox == null || geoRing != null && bbox != null) {
                throw IllegalArgumentException("illegal combination of geo-references")
            }
            val request = createRequestBase(geoRing, bbox,
                params
            )

            // Filters are collected in a copy of the base request's list and written back once all
            // have been added.
            val filters = ArrayList(request.filters)
            if (params.productMask != 0) {
                // The product mask is sent as its decimal string, so a mask of 5 becomes "5"; a
                // mask of 0 adds no product filter.
                filters.add(
                    HciLocationFilter(
                        LocationFilterType.PROD,
                        LocationFilterMode.INC,
                        Integer.toString(params.productMask)
                    )
                )
            }
            // A null station attribute list adds no ATTRL filters.
            params.stationAttributeFilter?.let { stationAttributes ->
                for (poiAttribute in stationAttributes) {
                    filters.add(
                        HciLocationFilter(
                            LocationFilterType.ATTRL,
                            LocationFilterMode.INC,
                            poiAttribute
                        )
                    )
                }
            }
            for (poiMeta in params.stationMetaFilter) {
                // Meta filters are added with no mode, unlike the PROD and ATTRL filters, which
                // use INC.
                filters.add(
                    HciLocationFilter(
                        LocationFilterType.META,
                        null,
                        poiMeta
                    )
                )
            }
            request.filters = filters

            if (params.maxLocations > 0) {
                request.maxLocations = params.maxLocations
            }

            // Station searches, unlike POI searches, ask for exact matches and not the full result
            // list.
            request.isExactMatch = true
            request.setReturnAll(false)

            return ServiceRequest(request, GeoRequestType.LOC_GEO_POS, HciBaseClient.createDefaultOptions())
        }
    }

    /**
     * creates a LocationDetailsRequest for the given location.
     *
     * @param loc      the location to request details for.
     * @param maxLevel optional detail limit. null = default.
     * @return the HciRequest.
     */
    fun createDetailsRequest(loc: Location, maxLevel: Int?): HciRequest {
        val list: MutableList<HciLocation> = ArrayList(1)
        // The location must convert to a request location; a null result throws
        // NullPointerException here.
        list.add(loc.toRequestLocation()!!)

        val detailsRequest = LocationDetailsRequest(list)

        detailsRequest.isFillAltLines = false
        detailsRequest.setFillMcpLines(false)
        // The tariff list is requested unless the config value is exactly "OFF"; any other value
        // turns it on.
        detailsRequest.isReturnTariffList = "OFF" != MainConfig.instance.getString("LOCATIONINFO_TARIFF_LIST_MODE")

        // With null, the request keeps its default detail limit.
        if (maxLevel != null) {
            detailsRequest.detailLimit = maxLevel
        }

        return createRequest(
            detailsRequest,
            GeoRequestType.LOC_DETAILS
        )
    }

    /**
     * creates a LocationDetailsRequest for the given locations.
     *
     * @param locations map between eteId and Location
     * @return the HciRequest.
     */
    fun createLocationsDetailsRequest(locations: Map<String, Location>): HciRequest {
        val list: MutableList<HciLocation> = ArrayList()
        for ((eteId, loc) in locations) {
            // Entries with an empty eteId or an empty remote id are skipped rather than causing a
            // failure. For the others, the map key becomes the eteId and the remote id becomes the
            // lid.
            val plan = if (loc != null && !TextUtils.isEmpty(eteId) && !TextUtils.isEmpty(loc.remoteId)) {
                HciLocation().also {
                    it.eteId = eteId
                    it.lid = loc.remoteId
                }
            } else {
                null
            }
            if (plan != null) list.add(plan)
        }
        // If the map was empty or every entry was skipped, require throws IllegalArgumentException
        // with "no locations given".
        require(!list.isEmpty()) { "no locations given" }

        val detailsRequest = LocationDetailsRequest(list)

        // Unlike the single-location request, this one fills alt lines and MCP lines and never
        // asks for tariffs.
        detailsRequest.isFillAltLines = true
        detailsRequest.setFillMcpLines(true)
        detailsRequest.isReturnTariffList = false

        return createRequest(
            detailsRequest,
            GeoRequestType.LOC_DETAILS
        )
    }

    /**
     * Creates the `LOC_GEO_POS` requests for the POI categories in [params].
     */
    fun createPoiRequests(
        geoRing: GeoRing?,
        bbox: Bbox?,
        params: TalnolorLocationRequestParams
    ): ArrayList<ServiceRequest> {
        if (geoRing == null && bbox == null || geoRing != null && bbox != null) {
            throw IllegalArgumentException("illegal combination of geo-references")
        }

        val requests = ArrayList<ServiceRequest>()

        val metaFilters = ArrayList<HciLocationFilter>()
        val eminusFilters = ArrayList<HciLocationFilter>()
        for (category in params.poiCategories) {
            // The filter definition is looked up as a string resource named after the category,
            // e.g. haf_map_server_filter_parking for the category parking.
            val key = StringUtils.cat("haf_map_server_filter_", category)
            val json = TalnolorTextUtils.getResourceStringByName(appContext, key, null)
            if (json == null) {
                // no filter definition: filter by the category as attribute
                val filter = HciLocationFilter(LocationFilterType.ATTRP)
                filter.mode = LocationFilterMode.INC
                filter.value = category

                eminusFilters.add(filter)
                continue
            }
            try {
                // The string is first parsed by JSONObject and re-serialised, then decoded into an
                // HciLocationFilter. META filters are kept apart because each one gets its own
                // request.
                val locationFilterJson = JSONObject(json).toString()
                val locationFilter = Json.decodeFromString(HciLocationFilter.serializer(), locationFilterJson)
                if (locationFilter.type === LocationFilterType.META) {
                    metaFilters.add(locationFilter)
                } else {
                    eminusFilters.add(locationFilter)
                }
            } catch (e: Exception) {
                // Ignore bad filter definition and skip
            }
        }


        // one request per meta filter
        for (metaFilter in metaFilters) {
            // Each meta filter gets a fresh request from createFilteredRequest, so the requests
            // never share a filter list.
            val categoryRequest = createFilteredRequest(
                geoRing, bbox,
                params
            )
            val filters = ArrayList(categoryRequest.filters)
            filters.add(metaFilter)
            categoryRequest.filters = filters

            requests.add(
                ServiceRequest(categoryRequest, GeoRequestType.LOC_GEO_POS, HciBaseClient.createDefaultOptions())
            )
        }

        // The combined request is added when there are non-meta filters, or when there are no meta
        // filters at all, so the result is never empty. For example, one category with a META
        // definition plus one with no resource gives two requests, and an empty category list
        // gives one request without extra filters.
        if (metaFilters.size == 0 || eminusFilters.size > 0) {
            // one request for all remaining filters
            val filteredRequest = createFilteredRequest(
                geoRing, bbox,
                params
            )

            val filters = ArrayList(filteredRequest.filters)
            filters.addAll(eminusFilters)
            filteredRequest.filters = filters

            requests.add(
                ServiceRequest(filteredRequest, GeoRequestType.LOC_GEO_POS, HciBaseClient.createDefaultOptions())
            )
        }

        return requests
    }
}
