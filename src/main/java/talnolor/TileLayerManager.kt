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
    private val context: Context,
    private val mapViewModel: MapViewModel,
    private val onNewTileProviders: (set: Set<TileUrlProvider>) -> Unit,
    private val onLayerUpdate: (tileLayer: TileUrlProvider) -> Unit,
    private val onLayerRemove: (tileLayer: TileUrlProvider) -> Unit,
) {

    /**
     * Keyed by string; values may be null.
     */
    private val layers = HashMap<String, Any?>()

    private val tileLayerLoader = TileLayerLoader(context, mapViewModel)

    /**
     * Null until it is first set, which gives it a third state besides true and false.
     */
    private var firstUpdate: Boolean? = null

}
