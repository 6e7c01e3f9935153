package talnolor

import de.talnolor.maps.pojo.BaseHaitiLayer
import kotlinx.coroutines.flow.FlowCollector

/**
 * Updates the tile layers of a [TileLayerManager] with every emitted map of layer data
 * and hands the layers of that map to the provider.
 */
class LayerCollector<T>(private val tileLayerManager: TileLayerManager) :
    FlowCollector<Map<String, ArgumentPair>> {
    /**
     * Missing areas keep their layer in layers but with an empty tile URL set. Only areas present
     * in value reach onNewTileProviders.
     */
    override suspend fun emit(value: Map<String, ArgumentPair>) {
        with(tileLayerManager) {
            //remove areas that are no longer present
            layers.forEach { (areaId, servedArea) ->
                if (!value.containsKey(areaId)) servedArea.setTileUrls(HashSet())
            }
            //merge existing layers with new layers handled by them
            val updatedLayers = ArrayList<TileLayer>(value.size)
            for ((areaId, pair) in value) {
                var layer = layers[areaId]
                if (layer == null) {
                    // Created once per area and kept in layers for later emissions. A layer that
                    // is not a BaseHaitiLayer throws ClassCastException.
                    layer = TileLayer(
                        context,
                        pair.layer as BaseHaitiLayer,
                        TileProviderListener(onLayerRemove),
                        TileUrlMapper(onLayerUpdate)
                    )
                    layers[areaId] = layer
                }
                layer.setTileUrls(pair.tileUrls)
                updatedLayers.add(layer)
            }
            //update viewModel
            onNewTileProviders(updatedLayers.toSet())
        }
    }
}
