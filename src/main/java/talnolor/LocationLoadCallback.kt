package talnolor

import de.talnolor.android.R
import de.talnolor.map.viewmodel.MapViewModel
import de.talnolor.maps.LocationParams
import de.talnolor.maps.data.MapData
import java.util.Vector

/**
 * Shows what a [MapLocationLoader] loads for the mobility map: the locations of its layers replace
 * those loaded before; the view model's loading state follows the loader.
 */
class LocationLoadCallback(private val viewModel: MapViewModel) : MapLocationLoader.LoaderListener {
    private var shown: MapData? = null

    override fun onStart() = viewModel.setLoading(true)

    override fun onFinished() = viewModel.setLoading(false)

    override fun onCancelled() {}

    /** No result (nothing to load) takes the locations off the map. */
    override fun onResult(result: Vector<LocationParams>?) {
        val data = MapData(locations = result.orEmpty())
        synchronized(this) {
            viewModel.updateMap(shown, data)
            shown = data
        }
    }

    override fun onError() = viewModel.postMessage(R.string.haf_error_code_CGI_FAIL)
}
