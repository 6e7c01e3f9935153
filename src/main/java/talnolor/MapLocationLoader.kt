/*
 * Runs on its own thread to collect map locations for the enabled quick-selection layers that
 * apply at the current zoom, and reports them to listeners. prepareRequests builds two maps of
 * request params: paramsByGroup for one combined repository search and paramsById for groups with
 * a URL, which loadGroupLocations fetches one by one. run prepares the requests if that has not
 * been done, fetches URL groups, runs the search and wraps every location as LocationParams. All
 * runs share one class-wide lock, and cancellation combines thread interruption with a volatile
 * flag.
 */
package talnolor

import android.content.Context
import de.talnolor.data.GeoPoint
import de.talnolor.data.GeoRect
import de.talnolor.data.GraphIndexSource
import de.talnolor.data.Location
import de.talnolor.data.request.location.TalnolorLocationRequestParams
import de.talnolor.maps.LocationParams
import de.talnolor.maps.LocationParamsType
import de.talnolor.maps.pojo.LocationGroup
import de.talnolor.maps.pojo.MobilityMap
import de.talnolor.utils.GeoUtils
import java.util.Collections
import java.util.HashMap
import java.util.LinkedList
import java.util.Vector
import kotlinx.coroutines.runBlocking

class MapLocationLoader(
    context: Context,
    listener: LocationLoadCallback,
    val mobilityMap: MobilityMap,
    val quickSelection: MobilitySettings,
    val viewRect: GeoRect?,
    val zoomLevel: Float

) : Thread() {

    /**
     * Application context, used for URL resolution, fetching and the repository client.
     */
    val appContext: Context = context.applicationContext
    /**
     * When set, its graph, sub-graph and view indices are copied into params for URL groups and
     * product-mask layers, but not into POI-only or geo-feature params.
     */
    var graphIndexSource: GraphIndexSource? = null
    /**
     * Every callback goes to all listeners in insertion order; the constructor adds the first one.
     */
    val listeners = LinkedList<LoaderListener>()

    val useMasts = true
    val centerPoint: GeoPoint? = null
    /**
     * Keyed by filter attribute, "DEFAULT" or group id. Both maps stay null until prepareRequests
     * runs, and run treats a null paramsById as not yet prepared.
     */
    var paramsByGroup: HashMap<String, TalnolorLocationRequestParams>? = null
    var paramsById: HashMap<String, TalnolorLocationRequestParams>? = null
    var extraResults: Vector<Location>? = null
    /**
     * Set by interrupt, so isInterrupted stays true even after the thread's own interrupt status
     * has been cleared.
     */
    @Volatile
    var cancelled = false

    init {
        listeners.add(listener)
    }

    /**
     * Fills paramsByGroup with requests for the TALNOLOR search and paramsById with URL-backed groups
     * fetched separately. Returns false, after sending onResult(null) to the listeners, when there
     * is nothing to request.
     */
    fun prepareRequests(): Boolean {
        paramsByGroup = HashMap()
        extraResults = Vector()
        paramsById = HashMap()
        // Settings that are disabled and whose button does not modify settings contribute nothing.
        for (promoteMobilitySettings in quickSelection.enabledPromoteMobilitySettings) {
            if (!promoteMobilitySettings.buttonModifiesSettings && !promoteMobilitySettings.enabled) {
                continue
            }
            for (item in promoteMobilitySettings.quickSelectionItem) {
                val layer = item.layerRef
                if (layer != null) {
                    // A layer applies only when zoomLevel lies within its bounds, inclusive, with
                    // a null bound left open; for example min 10 and no max accept zoom 12.5 but
                    // reject 9.
                    if (layer.minZoomlevel == null || layer.minZoomlevel.toFloat() <= zoomLevel) {
                        if ((layer.maxZoomlevel == null || layer.maxZoomlevel.toFloat() >= zoomLevel)
                            && promoteMobilitySettings.isItemEnabled(item)
                        ) {
                            var layerGroup: LocationGroup? = null
                            // The first location group that contains a layer with the same id
                            // wins.
                            for (selectionGroup in mobilityMap.locationGroup) {
                                for (mobilityMapLocationLayer in selectionGroup.locationLayer) {
                                    if (mobilityMapLocationLayer.id == layer.id) {
                                        layerGroup = selectionGroup
                                        break
                                    }
                                }
                                if (layerGroup != null) {
                                    break
                                }
                            }
                            if (layerGroup != null) {
                                if (!layerGroup.url.isNullOrEmpty()) {
                                    val groupId = layerGroup.id
                                    // Passing false keeps URL groups out of paramsByGroup, so they
                                    // bypass the TALNOLOR search. Several layers of one group add
                                    // their POI categories to the same params.
                                    var params = paramsById!![groupId]
                                    if (params == null) {
                                        params = getRequestParams(groupId, false)
                                    }
                                    if (layer.poiCategory.isNotEmpty()) {
                                        params.addAllPoiCategories(layer.poiCategory)
                                    }
                                    if (graphIndexSource != null) {
                                        params.setGraphIndices(
                                            graphIndexSource!!.graphIndex,
                                            graphIndexSource!!.subGraphIndex,
                                            graphIndexSource!!.viewIndex
                                        )
                                    }
                                    paramsById!![groupId] = params
                                } else if (layerGroup.useGeoFeatureRequest) {
                                    val params = getRequestParams(layerGroup.id, true)
                                    params.isUseGeoFeatureRequest = true
                                } else {
                                    // Product-mask layers with the same filter attribute share one
                                    // params object and their masks are ORed, so masks 1 and 2
                                    // under "DEFAULT" give 3.
                                    if (layer.productMask != null) {
                                        val filter = if (layer.filterAttribute.isNullOrEmpty()) {
                                            "DEFAULT"
                                        } else {
                                            layer.filterAttribute
                                        }
                                        val params =
                                            getRequestParams(filter, true)
                                        params.setProductMask(
                                            params.productMask or layer.productMask.toInt()
                                        )
                                        if (graphIndexSource != null) {
                                            params.setGraphIndices(
                                                graphIndexSource!!.graphIndex,
                                                graphIndexSource!!.subGraphIndex,
                                                graphIndexSource!!.viewIndex
                                            )
                                        }
                                        if (!layer.filterAttribute.isNullOrEmpty()) {
                                            params.addStationAttributeFilter(layer.filterAttribute)
                                        }
                                    } else if (layer.poiCategory.isNotEmpty()) {
                                        getRequestParams(
                                            "DEFAULT",
                                            true
                                        ).addAllPoiCategories(layer.poiCategory)
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }

        // There is something to load when any URL group exists, or any search params have a
        // nonzero locatingType or the geo-feature flag.
        var empty = paramsById!!.isEmpty()
        for (entry in paramsByGroup!!.entries) {
            if (entry.value.locatingType != 0 || entry.value.isUseGeoFeatureRequest) {
                empty = false
            }
        }

        if (empty) {
            for (loaderListener in listeners) {
                loaderListener.onResult(null)
            }
        }

        return !empty
    }

    /**
     * The flag is set as well, so cancellation is still seen after the thread's interrupt status
     * has been cleared.
     */
    override fun interrupt() {
        super.interrupt()
        cancelled = true
    }

    override fun isInterrupted(): Boolean {
        return super.isInterrupted() || cancelled
    }

    override fun run() {
        // Locks on the class object, so runs of all loader instances are serialized.
        synchronized(MapLocationLoader::class.java) {
            for (loaderListener in listeners) {
                loaderListener.onStart()
            }
            // Cancelled before any work: listeners get onStart and onCancelled, but no onFinished.
            if (isInterrupted) {
                for (loaderListener in listeners) {
                    loaderListener.onCancelled()
                }
                return
            }
            // Requests prepared earlier by the caller are not rebuilt. When there is nothing to
            // load, prepareRequests has already sent onResult(null), and only onFinished follows.
            if (paramsById == null && !prepareRequests()) {
                for (loaderListener in listeners) {
                    loaderListener.onFinished()
                }
                return
            }

            // URL groups are fetched one after another before the search, and their results are
            // kept in extraResults.
            for (entry in paramsById!!.entries) {
                val list = loadGroupLocations(entry.key, entry.value)
                extraResults!!.addAll(list)
            }
            val results: Vector<LocationParams>
            try {
                val requestParams = paramsByGroup!!.values.toTypedArray()
                val client = createLocationRepository(appContext)
                // A failed search becomes an empty list, so URL-group results are still delivered
                // and onError is not sent for it.
                val locations: List<Location> = try {
                    client.searchBlocking(*requestParams)
                } catch (e: Throwable) {
                    Collections.emptyList()
                }
                val vlp = Vector<LocationParams>()

                // Search results come first, followed by URL-group results.
                addLocationParams(locations, vlp)
                addLocationParams(extraResults, vlp)
                // Interruption is checked only after all loading, and a cancelled run discards its
                // results.
                if (!isInterrupted) {
                    results = Vector(vlp)
                    for (loaderListener in listeners) {
                        loaderListener.onResult(results)
                    }
                    return
                }

                for (loaderListener in listeners) {
                    loaderListener.onCancelled()
                }
                return
            } catch (e: Exception) {
                for (loaderListener in listeners) {
                    loaderListener.onError()
                }
                return
            } finally {
                for (loaderListener in listeners) {
                    loaderListener.onFinished()
                }
            }
        }
    }

    /**
     * Finds the group by id, fills its URL template with the zoom and bounding box, resolves it
     * and fetches the locations while blocking. It returns an empty vector when interrupted, when
     * the group is missing or has no URL, when there is no bounding box, or when the fetch fails.
     */
    fun loadGroupLocations(
        group: String,
        params: TalnolorLocationRequestParams?
    ): Vector<Location> {
        for (locationGroup in mobilityMap.locationGroup) {
            if (isInterrupted) {
                break
            }
            if (locationGroup.id == group) {
                val url = locationGroup.url
                if (!url.isNullOrEmpty()) {
                    // Without a bounding box, one is built from points at distance 1000 from
                    // centerPoint in bearings 0, 180, 90 and 270, and its first two entries are
                    // used as corners.
                    if (params != null
                        && centerPoint != null
                        && (params.boundingBoxLL == null || params.boundingBoxUR == null)
                    ) {
                        val ll = GeoUtils.buildBoundingBox(
                            GeoUtils.destinationPoint(centerPoint, 1000.0, 0f),
                            GeoUtils.destinationPoint(centerPoint, 1000.0, 180f),
                            GeoUtils.destinationPoint(centerPoint, 1000.0, 90f),
                            GeoUtils.destinationPoint(centerPoint, 1000.0, 270f)
                        )
                        params.setBoundingBox(ll[0], ll[1])
                    }

                    val content: List<Location>?
                    if (params!!.boundingBoxLL != null &&
                        params.boundingBoxUR != null &&
                        !url.isNullOrEmpty()
                    ) {
                        // Placeholders take raw values: zoom 14 gives "14", and a lower-left
                        // longitude of 8.5 degrees gives 8500000 for bbox_minx.
                        var fetchUrl = url.replace("\$(z)", params.zoom.toString() + "").replace(
                            "\$(bbox_minx)",
                            params.boundingBoxLL.longitudeE6.toString() + ""
                        ).replace(
                            "\$(bbox_miny)",
                            params.boundingBoxLL.latitudeE6.toString() + ""
                        ).replace(
                            "\$(bbox_maxx)",
                            params.boundingBoxUR.longitudeE6.toString() + ""
                        ).replace(
                            "\$(bbox_maxy)",
                            params.boundingBoxUR.latitudeE6.toString() + ""
                        )
                        fetchUrl = UrlResolver.resolve(appContext, fetchUrl)
                        // The layer parameter is replaced only when the resolved URL already has
                        // one; its value is the POI categories joined by '+', so A and B give
                        // "A+B", and no categories give an empty value.
                        if (fetchUrl.hasParameter("layer")) {
                            val layerIdString = StringBuilder()
                            var first = true
                            val iterator = params.poiCategories?.iterator()
                            while (iterator != null && iterator.hasNext()) {
                                val id = iterator.next()
                                if (!first) {
                                    layerIdString.append("+")
                                }
                                layerIdString.append(id)
                                first = false
                            }
                            fetchUrl = fetchUrl.withParameter("layer", layerIdString.toString())
                        }

                        try {
                            content = runBlocking { fetchLocations(appContext, fetchUrl) }
                        } catch (e: Exception) {
                            // Running on this loader's thread, this re-interrupts through the
                            // override, which also sets cancelled, so run reports onCancelled.
                            if (e is InterruptedException) {
                                currentThread().interrupt()
                            }
                            return Vector(LinkedList())
                        }

                        return Vector(content ?: LinkedList())
                    } else {
                        return Vector(LinkedList())
                    }
                }
            }
        }
        return Vector()
    }

    /**
     * With add true, the params already stored under the key are returned, or new ones are created
     * and stored. With add false, new params are always returned unstored. A viewRect becomes the
     * search region and takes precedence over centerPoint. The zoom is truncated, so 12.7 gives
     * 12.
     */
    fun getRequestParams(group: String, add: Boolean): TalnolorLocationRequestParams {

        if (add && paramsByGroup != null && paramsByGroup!!.containsKey(group)) {
            return paramsByGroup!![group]!!
        }

        val params = TalnolorLocationRequestParams()
        var p = centerPoint
        if (viewRect != null) {
            params.setBoundingBox(
                GeoPoint(viewRect.lowerLatitudeE6, viewRect.leftLongitudeE6),
                GeoPoint(viewRect.upperLatitudeE6, viewRect.rightLongitudeE6)
            )
            params.setUseRegion(true)
            p = null
        }
        if (p != null) {
            val builder = Location.Builder()
            builder.point = p
            params.setLocation(builder.build())
            params.setMaxRadius(1000)
            params.setUseRegion(false)
        }
        params.setZoom(zoomLevel.toInt())
        params.setUseMasts(useMasts)

        if (add) {
            // Before prepareRequests has run, the map is null and the params are not stored.
            paramsByGroup?.put(group, params)
        }

        return params
    }

    companion object {
        /**
         * Each element must be a Location; each is wrapped with type NORMAL, null and 0.
         */
        fun addLocationParams(locations: List<*>?, vector: Vector<LocationParams>) {
            if (locations != null) {
                for (location in locations as MutableList<Location>) {
                    vector.add(LocationParams(location, LocationParamsType.NORMAL, null, 0))
                }
            }
        }
    }


    /**
     * Callbacks are made from the thread that executes run.
     */
    interface LoaderListener {
        fun onStart()
        fun onFinished()
        fun onCancelled()
        fun onResult(result: Vector<LocationParams>?)
        fun onError()
    }

}
