package talnolor

import android.os.Handler
import android.os.Looper
import androidx.lifecycle.Observer
import de.talnolor.android.LinkHandler
import de.talnolor.android.R
import de.talnolor.data.Location
import de.talnolor.map.screen.MapScreen
import de.talnolor.maps.data.MapConfiguration
import de.talnolor.utils.ErrorMessageFormatter
import de.talnolor.utils.UiUtils

/** The place that a map link names (PlaceLookupTask kind 0) is selected on the map, centred, with its flyout. */
class LookupResultRunnable(private val handler: LinkHandler, private val location: Location?) : Runnable {
    override fun run() {
        if (location == null) {
            UiUtils.showToast(handler.context, handler.context.getString(R.string.haf_map_place_not_found))
        } else {
            val screen = handler.navigationHandler.currentFragment as? MapScreen ?: return
            val model = handler.mapViewModel() ?: return
            // The map's engine comes with its configuration: the place is selected once the screen applied it.
            model.mapConfiguration.observe(screen, object : Observer<MapConfiguration> {
                override fun onChanged(value: MapConfiguration) {
                    model.mapConfiguration.removeObserver(this)
                    Handler(Looper.getMainLooper()).post { model.select(location, centerMap = true) }
                }
            })
        }
    }
}

/** Kind 1: the place lookup of a map link failed; its error is shown. */
class LookupErrorRunnable(val kind: Int, private val handler: LinkHandler, private val error: Exception) : Runnable {
    override fun run() {
        UiUtils.showToast(handler.context, ErrorMessageFormatter.formatErrorForOutput(handler.context, error))
    }
}

/** Kind 0: the place lookup of a map link ended either way; the map stops showing that it loads. */
class LookupFinishedRunnable(val kind: Int, private val handler: LinkHandler) : Runnable {
    override fun run() {
        handler.mapViewModel()?.setLoading(false)
    }
}
