package talnolor

import de.talnolor.android.R
import de.talnolor.map.viewmodel.MapViewModel
import de.talnolor.maps.LocationParams
import de.talnolor.maps.data.MapData
import kotlinx.coroutines.flow.update
import java.util.Vector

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
        val data = MapData(locations = result.orEmpty(), mapDataOrigin = MapDataOrigin.MobilityLayers)
        viewModel._mapDataObjects.update { entries ->
            entries.filterNot { it.mapData.mapDataOrigin == MapDataOrigin.MobilityLayers }.toSet() + MapDataEntry(MapDataPair(data, MapDataStyling()), data)
        }
    }

    override fun onError() = viewModel.postMessage(R.string.haf_error_code_CGI_FAIL)
}
