package talnolor

import android.content.Context
import androidx.lifecycle.LiveData
import androidx.lifecycle.lifecycleScope
import de.talnolor.maps.data.MapData
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

/**
 * Locations that a map shows while its screen's view lives (appended to its [MapStateController]):
 * whenever [getLocations] changes, the map data of each location replaces what it showed before.
 */
abstract class PagedLocationProvider<T : Any, D : MapData> : MapModeState {

    abstract fun isEnabled(): Boolean

    abstract fun getLocations(): LiveData<List<T>>

    abstract suspend fun loadMapData(location: T, context: Context): D

    override fun attach(controller: MapStateController) {
        if (!isEnabled()) return
        val screen = controller.screen
        var shown = emptySet<MapDataEntry>()
        var loading: Job? = null
        getLocations().observe(screen.viewLifecycleOwner) { locations ->
            loading?.cancel()
            loading = screen.viewLifecycleOwner.lifecycleScope.launch {
                val entries = locations.orEmpty().mapTo(LinkedHashSet()) {
                    MapDataEntry(MapDataPair(it, MapDataStyling()), loadMapData(it, screen.requireContext()))
                }
                val old = shown
                shown = entries
                screen.viewModel._mapDataObjects.update { it - old + entries }
            }
        }
    }
}
