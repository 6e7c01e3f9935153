package talnolor

import android.view.View
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import de.talnolor.android.R

/**
 * The map that a request screen can expand over its form to pick a location. While the map is
 * expanded the form is hidden. The map itself is drawn by the map screens' engine; the picker's
 * fragment is the place that engine fills.
 */
class MapPicker(private val host: Fragment, private val requestContainer: View, private val activity: FragmentActivity) {

    /** The picker's map fragment and its state, for the configuration [configName]. */
    fun createScreen(configName: String): MapPickerScreen =
        MapPickerScreen(Fragment(), ViewModelProvider(host)[configName, MapPickerScreen.ViewModel::class.java])

    /** Nothing is shown on the map until the user picks: it starts empty. */
    fun initMapContent(viewModel: MapPickerScreen.ViewModel) {
        viewModel.mapExpanded.value = false
    }

    /** Tapping the collapsed map expands it when the screen allows expanding. */
    fun initMapControls(viewModel: MapPickerScreen.ViewModel) {
        requestContainer.rootView.findViewById<View>(R.id.container_map)?.setOnClickListener {
            if (viewModel.expandingMapEnabled.value == true) viewModel.setMapExpanded(true)
        }
    }

    fun initMapLayout(viewModel: MapPickerScreen.ViewModel) {
        viewModel.mapExpanded.observe(host) { expanded -> requestContainer.visibility = if (expanded) View.GONE else View.VISIBLE }
    }
}

class MapPickerScreen(val fragment: Fragment, val viewModel: ViewModel) {
    class ViewModel : androidx.lifecycle.ViewModel() {
        val expandingMapEnabled = MutableLiveData(false)
        val mapExpanded = MutableLiveData(false)

        fun setMapExpanded(expanded: Boolean) {
            mapExpanded.value = expanded
        }
    }
}
