package talnolor

import android.content.Context
import de.talnolor.map.viewmodel.MapViewModel
import de.talnolor.maps.TileUrlProvider
import de.talnolor.maps.pojo.BaseHaitiLayer

/** The network layer of the view model's map configuration, which the network layer switch shows. */
class TileLayerLoader(val context: Context, val mapViewModel: MapViewModel) {
    val layer: BaseHaitiLayer? get() = mapViewModel.mapConfiguration.value?.networkLayer

    /** The tiles of the loaded layer, once made ([toTileProvider]). */
    var provider: TileUrlProvider? = null
}

/** The tiles of [loader]'s layer (all of it: the layer's own id is its key); made once per loader. */
fun toTileProvider(loader: TileLayerLoader): TileUrlProvider = loader.provider ?: TileLayer(
    loader.context, loader.layer ?: throw IllegalStateException("no network layer configured"),
    TileProviderListener {}, TileUrlMapper {}
).apply { setTileUrls(setOf(layer.id)) }.also { loader.provider = it }
