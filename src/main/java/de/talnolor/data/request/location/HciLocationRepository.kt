/*
 * Runs location searches against an HCI backend, turning request parameters into one of several
 * request shapes and returning the parsed locations as a Result. search first checks connectivity
 * through getState and then runs singleSearch for each parameter set, running it once more when a
 * lone result is flagged for refinement. singleSearch chooses among a geo-feature rectangle query,
 * an object query, a nearby or region POI-and-station query, a match against a given location, and
 * a plain search. It then executes the request through the shared transport on the IO dispatcher.
 * Recoverable errors come back as failures, other throwables propagate, and searchBlocking wraps
 * search for callers outside coroutines.
 */
package de.talnolor.data.request.location

import android.content.Context
import de.talnolor.data.GeoRect
import de.talnolor.data.Location
import de.talnolor.utils.runBlockingCatchingInterruption
import de.talnolor.utils.toFailure
import de.talnolor.app.MainConfig
import talnolor.Bbox
import talnolor.DataSource
import talnolor.ErrorPolicy
import talnolor.GeoFeatureRequest
import talnolor.LocationFilterMode
import talnolor.HciLocationFilter
import talnolor.HciUtils
import talnolor.GeoRectQuery
import talnolor.GeoRequestType
import talnolor.HciConfigs
import talnolor.HciLocationConverter
import talnolor.HciRequest
import talnolor.HciTransport
import talnolor.LocationFilterType
import talnolor.LocationMatchParams
import talnolor.LocationMatchRequest
import talnolor.LocationRepository
import talnolor.LocationRole
import talnolor.LocationSearchRequest
import talnolor.Position
import talnolor.GeoRing
import talnolor.LocationRequestBase
import talnolor.RequestError
import talnolor.ServiceRequest
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class HciLocationRepository(val context: Context) : LocationRepository {

    /**
     * One transport instance serves every search, the online check and the cache mode, so
     * setCacheMode affects all later requests made by this repository.
     */
    private val client = HciTransport(context)

    /**
     * Searches the rectangle spanned by the lower-left and upper-right corners; maxLocations is
     * set only when positive, so zero or a negative value leaves the request's own default.
     */
    private suspend fun geoFeatureSearch(params: TalnolorLocationRequestParams): Result<List<Location>> {
        val geoFeatureClient = HciConfigs.createGeoFeatureHandler(context)
        val rect = GeoRectQuery(0).apply {
            rect = HciUtils.toRect(GeoRect(params.boundingBoxLL, params.boundingBoxUR))
        }
        val request = GeoFeatureRequest(null).apply {
            query = rect
            if (params.maxLocations > 0) {
                maxLocations = params.maxLocations
            }
        }

        val hciRequest = geoFeatureClient.createRequest(request, GeoRequestType.GEO_FEATURE_GEO_POS)
        return withContext(Dispatchers.IO) {
            try {
                Result.success(geoFeatureClient.requestBuilder.parseLocations(client.execute(hciRequest)))
            } catch (e: Throwable) {
                // A recoverable error is printed and returned as a failure; any other throwable
                // leaves this suspend call unchanged.
                if (ErrorPolicy.isRecoverable(e)) {
                    e.printStackTrace()
                    Result.failure(e)
                } else {
                    throw e
                }
            }
        }
    }

    /**
     * Reports only connectivity: NONE when the transport is online, DEVICE_OFFLINE otherwise.
     * search turns a non-NONE state into an early failure.
     */
    override fun getState(): RequestError {
        return RequestError(
            if (client.isOnline()) RequestError.OfflineErrorCode.NONE else RequestError.OfflineErrorCode.DEVICE_OFFLINE,
            null,
            null
        )
    }

    /**
     * Branches are checked in order: the geo-feature flag, then an object query, then a nonzero
     * locatingType or region use, and otherwise a match or plain search. restrictSearch starts
     * from isUseMasts and is passed to collectLocations at the end.
     */
    private suspend fun singleSearch(params: TalnolorLocationRequestParams): Result<List<Location>> {
        if (params.isUseGeoFeatureRequest) {
            return geoFeatureSearch(params)
        }

        val locationClient = HciConfigs.createLocationHandler(context)
        var restrictSearch = params.isUseMasts
        var request: HciRequest

        // The object query is strict and non-fuzzy, and a META filter carries the query type as
        // text.
        if (params.xModeObjectQuery != null) {
            val objectQuery = LocationSearchRequest().apply {
                strict = true
                fuzzy = false
                query = params.xModeObjectQuery
                filters = listOf(
                    HciLocationFilter(LocationFilterType.META).apply { value = params.xModeQueryType.toString() }
                )
            }
            request = locationClient.createRequest(objectQuery, GeoRequestType.LOC_SEARCH)
        } else if (params.locatingType != 0 || params.isUseRegion) {
            // The nearby branch needs a location with a geo point and throws
            // IllegalArgumentException without one.
            if (!params.isUseRegion) {
                val pos = params.location?.geoPoint
                    ?: throw IllegalArgumentException("parameter may not be null")
                val requests = mutableListOf<ServiceRequest>()
                val position = HciUtils.toCoord(pos)
                position.accuracy = params.location.accuracyInMeters
                val positionQuery = GeoRing(position)
                // A maxRadius of zero leaves the ring's default radius in place.
                if (params.maxRadius != 0) {
                    positionQuery.maxRadius = params.maxRadius
                }
                // locating type 4 or 6 includes POIs, 2 or 6 includes stations
                if (params.locatingType == 4 || params.locatingType == 6) {
                    requests.addAll(locationClient.createPoiRequests(positionQuery, null, params))
                }
                // With locatingType 6 both checks pass, so the combined request carries the POI
                // requests followed by the station request.
                if (params.locatingType == 2 || params.locatingType == 6) {
                    requests.add(LocationRequestBase.createStationRequest(positionQuery, null, params))
                }
                request = locationClient.createRequest(requests)
            } else {
                val requests = mutableListOf<ServiceRequest>()
                // Position takes longitude before latitude, both in E6 units, with zero as the
                // third argument.
                val lowerLeft = Position(params.boundingBoxLL.longitudeE6, params.boundingBoxLL.latitudeE6, 0)
                val upperRight = Position(params.boundingBoxUR.longitudeE6, params.boundingBoxUR.latitudeE6, 0)
                val bbox = Bbox(lowerLeft, upperRight)
                if (params.locatingType == 4 || params.locatingType == 6) {
                    requests.addAll(locationClient.createPoiRequests(null, bbox, params))
                }
                if (params.locatingType == 2 || params.locatingType == 6) {
                    requests.add(LocationRequestBase.createStationRequest(null, bbox, params))
                }
                val graphIndex = params.graphIndex
                val subGraphIndex = params.subGraphIndex
                val viewIndex = params.viewIndex
                // Only the region branch copies the graph, subgraph and view indices onto the
                // request.
                request = locationClient.createRequest(requests)
                request.graphIdx = graphIndex
                request.subGraphIdx = subGraphIndex
                request.viewIdx = viewIndex
            }
        } else {
            // Match and plain searches never restrict their results, whatever isUseMasts says.
            restrictSearch = false
            val pos = params.location
            if (pos != null) {
                // Role code 200 maps to D and 300 to V; every other value, including 0, maps to S.
                var role = when (params.role) {
                    200 -> LocationRole.D
                    300 -> LocationRole.V
                    else -> LocationRole.S
                }
                val filters = mutableListOf<HciLocationFilter>()
                if (params.attributeFilter != null) {
                    // typeFilter must equal an enum name exactly, so "PROD" selects PROD and an
                    // unknown string throws. A null typeFilter falls back to ATTRL, and no filter
                    // is added at all unless attributeFilter is set.
                    val filterType = params.typeFilter
                        ?.let { type ->
                            LocationFilterType.values().firstOrNull { it.name == type }
                                ?: throw IllegalArgumentException("Illegal value: $type")
                        }
                        ?: LocationFilterType.ATTRL
                    filters.add(HciLocationFilter(filterType, LocationFilterMode.INC, params.attributeFilter))
                }
                // The product mask is sent as a decimal string, so a mask of 5 becomes "5".
                if (params.productMask != 0) {
                    filters.add(
                        HciLocationFilter(LocationFilterType.PROD, LocationFilterMode.INC, params.productMask.toString())
                    )
                }
                // The converted location is asserted non-null. When maxLocations is not positive,
                // the limit comes from LOCATION_SEARCH_MAX_RESULT_COUNT, which defaults to 25.
                val locationSearch = LocationMatchParams(
                    HciLocationConverter.toHciLocation(pos)!!,
                    role,
                    filters,
                    if (params.maxLocations > 0) params.maxLocations else MainConfig.instance.getInt(
                        "LOCATION_SEARCH_MAX_RESULT_COUNT",
                        25
                    )
                )

                request = locationClient.createRequest(LocationMatchRequest(locationSearch), GeoRequestType.LOC_MATCH)
                val perimeterFilter = params.perimeterFilterCoordinate
                // The perimeter coordinate and its accuracy are attached to the request's client
                // position only when LOCATION_SEARCH_WITH_POSITION is on (default true) and a
                // coordinate is given.
                if (MainConfig.instance.getBoolean("LOCATION_SEARCH_WITH_POSITION", true) && perimeterFilter != null) {
                    val position = HciUtils.toCoord(perimeterFilter)
                    position.accuracy = params.perimeterFilterCoordinateAccuracy
                    request.client.position = position
                }
            } else {
                // With no location, a plain search is sent using the constructor arguments as
                // given, limited only when maxLocations is positive.
                val search = LocationSearchRequest(true, true, 1935).apply {
                    if (params.maxLocations > 0) {
                        maxLocations = params.maxLocations
                    }
                }
                request = locationClient.createRequest(search, GeoRequestType.LOC_SEARCH)
            }
        }

        return withContext(Dispatchers.IO) {
            try {
                Result.success(locationClient.converter.collectLocations(client.execute(request), restrictSearch))
            } catch (e: Throwable) {
                if (ErrorPolicy.isRecoverable(e)) {
                    e.printStackTrace()
                    Result.failure(e)
                } else {
                    throw e
                }
            }
        }
    }

    /**
     * Results from all parameter sets are concatenated in order, but any failure ends the whole
     * batch. For three sets where the second fails, that failure is returned and the first set's
     * locations are dropped.
     */
    override suspend fun search(params: Array<out TalnolorLocationRequestParams>): Result<List<Location>> {
        getState().toFailure<List<Location>>()?.let {
            return it
        }
        val resultList = mutableListOf<Location>()
        params.forEach { request ->
            var singleSearchResult = singleSearch(request)
            if (singleSearchResult.isFailure) {
                return singleSearchResult
            }
            val locations: List<Location> = singleSearchResult.getOrThrow()
            // a single result that needs refining is searched again with that location
            if (locations.size == 1 && locations.first().isToRefine) {
                // The refined parameters take the lone result as their location, and the refined
                // search's locations replace that single result. Refinement happens at most once
                // per parameter set.
                val refinedRequest = TalnolorLocationRequestParams(request)
                refinedRequest.setLocation(locations.first())
                singleSearchResult = singleSearch(refinedRequest)
                if (singleSearchResult.isFailure) {
                    return singleSearchResult
                }
            }
            singleSearchResult.getOrNull()?.let { resultList.addAll(it) }
        }
        return Result.success(resultList)
    }

    /**
     * Blocks the calling thread on search and rethrows its failure, so callers get the location
     * list or an exception.
     */
    override fun searchBlocking(vararg requestParams: TalnolorLocationRequestParams): List<Location> {
        return runBlockingCatchingInterruption {
            search(requestParams).getOrThrow()
        }.getOrThrow()
    }

    /**
     * Delegates straight to the shared transport, which changes how every later request is loaded.
     */
    override fun setCacheMode(mode: DataSource.LoadMode, filename: String) {
        client.setCacheMode(mode, filename)
    }
}
