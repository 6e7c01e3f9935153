package talnolor

import android.content.Context
import de.talnolor.map.viewmodel.MapViewModel
import de.talnolor.maps.TileUrlProvider
import java.util.HashMap

/**
 * Holds the tile layers of a map together with the callbacks for new tile providers and for
 * updated or removed layers.
 */
class TileLayerManager(
    val context: Context,
    val mapViewModel: MapViewModel,
    val onNewTileProviders: (set: Set<TileUrlProvider>) -> Unit,
    val onLayerUpdate: (tileLayer: TileUrlProvider) -> Unit,
    val onLayerRemove: (tileLayer: TileUrlProvider) -> Unit,
) {

    /**
     * The tile layer of each HAITI layer shown (LayerCollector), by layer id.
     */
    val layers = HashMap<String, TileLayer>()

    val tileLayerLoader = TileLayerLoader(context, mapViewModel)

    /**
     * Null until it is first set, which gives it a third state besides true and false.
     */
    var firstUpdate: Boolean? = null

    /** Shows the tiles of [provider] (the network layer, ToggleStateUpdater). */
    fun addTileProvider(provider: TileUrlProvider) = onNewTileProviders(setOf(provider))

    fun onEnabled(loader: TileLayerLoader) {
        loader.provider?.setEnabled(true)
    }

    /** Takes the loader's tiles off the map. */
    fun onDisabled(loader: TileLayerLoader) {
        loader.provider?.let {
            it.setEnabled(false)
            onLayerRemove(it)
        }
    }
}
