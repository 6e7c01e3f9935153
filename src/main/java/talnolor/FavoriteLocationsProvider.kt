/*
 * Supplies favorite locations as map markers. Loaded favorites are combined with the current
 * bounding box into a live list, and each selected location is turned into marker data with
 * favorite styling.
 */
package talnolor

import android.content.Context
import androidx.lifecycle.LiveData
import androidx.lifecycle.asLiveData
import de.talnolor.android.R
import de.talnolor.data.GeoRect
import de.talnolor.data.history.SmartLocation
import de.talnolor.maps.LocationParamsType
import de.talnolor.maps.data.MapConfiguration
import de.talnolor.maps.data.MapData
import de.talnolor.utils.livedata.multiMapLiveData
import kotlinx.coroutines.flow.flow

/**
 * [PagedLocationProvider] that provides favorite locations.
 */
class FavoriteLocationsProvider(
    context: Context,
    config: MapConfiguration,
    currentBoundingBox: LiveData<GeoRect>
) : PagedLocationProvider<SmartLocation, MapData>() {

    /**
     * The provider is enabled when either favorites or take-me-there display is configured, and
     * this is computed once from the config at construction.
     */
    private val enabled = config.showFavorites || config.showTakeMeThere
    override fun isEnabled(): Boolean = enabled

    /**
     * The loader flow and the bounding-box LiveData are joined through mapLocationToBbox to
     * produce the location list.
     */
    private val locations = multiMapLiveData(
            flow(FavoriteLocationsLoader(config, context, null)).asLiveData(),
            currentBoundingBox,
            ::mapLocationToBbox
    )
    override fun getLocations(): LiveData<List<SmartLocation>> = locations

    override suspend fun loadMapData(location: SmartLocation, context: Context): MapData {
        return MapData.fromLocation(context, location, LocationParamsType.FAVORITE).apply {
            // Inside apply, locations resolves to the MapData receiver's entries, not to this
            // provider's LiveData.
            for (params in locations) {
                params.iconPriority = 2000
                // Adds 0.001 to the marker's z index, so for example 2.0 becomes 2.001.
                params.setZIndexOffset(params.zIndex + 1.0f / 1000.0f)
                params.title = context.getString(R.string.haf_map_favorite_marker_description, params.location.name)
            }
        }
    }
}
