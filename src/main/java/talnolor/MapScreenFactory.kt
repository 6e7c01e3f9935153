package talnolor

import android.view.View
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import de.talnolor.map.screen.MapScreen
import de.talnolor.map.viewmodel.MapViewModel
import de.talnolor.map.viewmodel.updateValue

/**
 * Makes the map that a request form ([host], its form [container]) picks locations on, and binds
 * its view model again when the form shows the map anew.
 */
@Suppress("UNUSED_PARAMETER")
class MapScreenFactory(host: Fragment, private val container: View?, private val activity: FragmentActivity) {

    /** A map of the configuration [configName] whose view model is there before the map is shown; it shows no campaign of its own. */
    fun createMapScreen(configName: String): MapScreen =
        MapScreen.newInstance(configName).also {
            it.viewModel = MapViewModel.forScreen(activity, it, null)
            it.disableTrm()
        }

    /** A location picked before is no longer selected. */
    fun rebindPicker(viewModel: MapViewModel) = viewModel.clearSelection()

    /** The map shows while the form does. */
    fun rebindMap(viewModel: MapViewModel) = viewModel.mapVisibleLiveData.updateValue(container?.visibility != View.GONE)

    /** The map takes touches again, to be moved and tapped. */
    fun rebindControls(viewModel: MapViewModel) = viewModel.touchEnabledLiveData.updateValue(true)
}
