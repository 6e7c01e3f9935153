package talnolor

import android.content.Context
import androidx.lifecycle.asFlow
import de.talnolor.data.GeoRect
import de.talnolor.data.history.History
import de.talnolor.data.history.SmartLocation
import de.talnolor.maps.data.MapConfiguration
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.emitAll
import kotlinx.coroutines.flow.map

/**
 * Emits the locations of the history that a map with [config] shows: the favorites
 * (showFavorites) and the take-me-there destinations (showTakeMeThere), at most [maxCount] (null:
 * all), again on every change of the history.
 */
class FavoriteLocationsLoader(
    private val config: MapConfiguration,
    private val context: Context,
    private val maxCount: Int?
) : suspend (FlowCollector<List<SmartLocation>>) -> Unit {
    override suspend fun invoke(collector: FlowCollector<List<SmartLocation>>) {
        collector.emitAll(History.getLocationHistory().liveItems.asFlow().map { items ->
            items.orEmpty()
                .filter { config.showFavorites && it.isFavorite || config.showTakeMeThere && it.data.isQuickAccess }
                .map { it.data }
                .let { if (maxCount != null) it.take(maxCount) else it }
        })
    }
}

/** The [locations] inside [bounds]; all of them while the part in view is not known. */
fun mapLocationToBbox(locations: List<SmartLocation>?, bounds: GeoRect?): List<SmartLocation> =
    locations.orEmpty().filter { bounds == null || bounds.contains(it.location.geoPoint) }
