package talnolor

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.platform.ComposeView
import androidx.fragment.app.viewModels
import androidx.lifecycle.asFlow
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.withResumed
import de.talnolor.android.R
import de.talnolor.app.menu.NavigationActionProvider
import de.talnolor.data.Location
import de.talnolor.map.screen.MapScreen
import de.talnolor.style.AppTheme
import de.talnolor.utils.ViewUtils
import haf.LocationDetailsCoroutine
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch

/**
 * The info tab of the location details screen; it gets the screen's own arguments, so it shares the
 * screen's view model. It loads the location's details and shows its content template and its data
 * grids (e.g. the lines that stop there). Below, the station's events of the day (StationContent);
 * without any, the trip to the station and its place on the map.
 */
class StationInfoFragment : BaseScreenFragment() {

    private val events: EventFilterViewModel by viewModels()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.haf_screen_station_info, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        val location = LocationDetailsViewModel.ViewModelProvider.get(requireActivity(), this).startLocation
        val context = requireContext()
        viewLifecycleOwner.lifecycleScope.launch {
            val details = LocationDetailsCoroutine(location, context).load()
            showDetails(view, details.getOrNull(), details.isSuccess)
        }
        events.filter.value = EventFilter(TalnolorDateTime()).apply { setLocation(location) }
        view.findViewById<ComposeView>(R.id.compose_station_events).setContent {
            AppTheme {
                StationContent(StationContentOwner(remember { mutableStateOf(events) }, { planJourney(location) }, { showOnMap(location) }))
            }
        }
    }

    /** The planner, with the station as the target (as a link with only a target opens it). */
    private fun planJourney(location: Location) {
        ConnectionRequestStore.holder.set(ConnectionRequest(null, location, null))
        getNavController().currentScreen = NavigationActionProvider.getActionByTag("connection") as? NavigationExecutor
    }

    /** The map entry, with the station picked on it. */
    private fun showOnMap(location: Location) {
        val navigation = getNavController()
        navigation.currentScreen = NavigationActionProvider.getActionByTag("mobilitymap") as? NavigationExecutor ?: return
        // Picked once the map has its configuration, and so its engine, and is shown
        (navigation.currentFragment as? MapScreen)?.let { map ->
            map.lifecycleScope.launch {
                map.viewModel.mapConfiguration.asFlow().first()
                map.withResumed { map.viewModel.selectLocation(location, true) }
            }
        }
    }

    private fun showDetails(view: View, location: Location?, loaded: Boolean) {
        val content = view.findViewById<LinearLayout>(R.id.station_info_content)
        ViewUtils.setVisible(view.findViewById(R.id.progress_station_info), false)
        if (location != null) {
            ContentViewFactory(requireActivity(), getNavController()).createContentView(location)?.let { content.addView(it.view) }
            DataGridViewFactory(requireContext()).createDataGridView(location)?.let { content.addView(it.view) }
        }
        val message = view.findViewById<TextView>(R.id.text_station_info_empty)
        message.setText(if (loaded) R.string.haf_station_info_empty else R.string.haf_station_info_error)
        ViewUtils.setVisible(message, content.childCount == 0)
    }
}
