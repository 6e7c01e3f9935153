package talnolor

import android.content.Context
import android.graphics.PointF
import androidx.lifecycle.viewModelScope
import de.talnolor.android.R
import de.talnolor.data.GeoPoint
import de.talnolor.map.viewmodel.MapViewModel
import de.talnolor.maps.LocationParams
import de.talnolor.maps.LocationParamsType
import de.talnolor.maps.data.MapData
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import java.util.Vector
import kotlin.math.PI
import kotlin.math.hypot
import kotlin.math.ln
import kotlin.math.pow
import kotlin.math.tan

/**
 * Shows what a [MapLocationLoader] loads for the mobility map: the locations of its layers replace
 * those loaded before; the view model's loading state follows the loader.
 */
class LocationLoadCallback(private val viewModel: MapViewModel) : MapLocationLoader.LoaderListener {
    override fun onStart() = viewModel.setLoading(true)

    override fun onFinished() = viewModel.setLoading(false)

    override fun onCancelled() {}

    /** No result (nothing to load) takes the locations off the map. */
    override fun onResult(result: Vector<LocationParams>?) {
        val locations = result.orEmpty().toList()
        // The markers' icons are drawn from views, on the main thread, in the order the results come.
        viewModel.viewModelScope.launch {
            val data = MapData(locations = grouped(viewModel.getApplication<android.app.Application>(), locations, viewModel.zoomLevel.value), mapDataOrigin = MapDataOrigin.MobilityLayers)
            viewModel._mapDataObjects.update { entries ->
                entries.filterNot { it.mapData.mapDataOrigin == MapDataOrigin.MobilityLayers }.toSet() + MapDataEntry(MapDataPair(data, MapDataStyling()), data)
            }
        }
    }

    override fun onError() = viewModel.postMessage(R.string.haf_error_code_CGI_FAIL)

    /**
     * Zoomed out below the style's level, clusterable markers that would overlap at [zoom] (closer
     * than a marker is wide) show as one group marker at the first of them, with an icon of each
     * (renderGroupIcon).
     */
    private suspend fun grouped(context: Context, locations: List<LocationParams>, zoom: Float?): List<LocationParams> {
        if (zoom == null || zoom >= GROUP_STYLE.minZoomLevel) return locations
        val size = context.resources.getDimensionPixelSize(R.dimen.haf_map_marker_start_marker_diameter)
        // The world is 256 dp wide at zoom 0 (Web Mercator) and twice as wide at each level.
        val world = 256 * context.resources.displayMetrics.density * 2.0.pow(zoom.toDouble())
        fun pixel(point: GeoPoint) = PointF(
            ((point.longitude + 180) / 360 * world).toFloat(),
            ((1 - ln(tan(PI / 4 + Math.toRadians(point.latitude) / 2)) / PI) / 2 * world).toFloat()
        )
        val groups = ArrayList<MutableList<Pair<LocationParams, PointF?>>>()
        for (params in locations) {
            val at = params.location.geoPoint?.takeIf { params.isClusterable }?.let(::pixel)
            val group = at?.let { groups.firstOrNull { g -> g[0].second?.let { hypot(it.x - at.x, it.y - at.y) < size } == true } }
            if (group != null) group.add(params to at) else groups.add(mutableListOf(params to at))
        }
        return groups.flatMap { members ->
            val items = members.map { it.first }
            val priority = items.maxOf { it.iconPriority }
            val icon = if (items.size > 1) renderGroupIcon(context, MarkerGroup(items, GROUP_STYLE, LocationParamsType.NORMAL, false, priority), false) else null
            icon?.let { listOf(LocationParams(items[0].location, LocationParamsType.NORMAL, it.bitmap, priority, false)) } ?: items
        }
    }

    private companion object {
        /** The mobility layers' markers: normal size, grouped where they overlap, each alone from zoom 15 on. */
        val GROUP_STYLE = MapMarkerStyleConfig(15, MarkerSize.NORMAL, OverlayMode.NONE, ClusterMode.GROUP, null)
    }
}
