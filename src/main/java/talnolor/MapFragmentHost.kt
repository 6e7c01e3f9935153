package talnolor

import androidx.activity.ComponentActivity
import androidx.compose.runtime.Composable
import androidx.compose.ui.viewinterop.AndroidView
import androidx.fragment.app.FragmentContainerView
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.lifecycleScope
import de.talnolor.android.R
import de.talnolor.map.viewmodel.MapViewModel
import de.talnolor.utils.livedata.observeEvent
import kotlinx.coroutines.launch

/**
 * Hosts the map fragment inside Compose; the factory block runs once per view, so the fragment is
 * replaced and the observers are added once for each view, not on every recomposition.
 */
@Composable
fun showMapFragment(
    activity: ComponentActivity,
    viewLifecycleOwner: LifecycleOwner,
    fragmentManager: FragmentManager,
    mapViewModel: MapViewModel,
    eventViewModel: EventFilterViewModel
) {
    AndroidView(
        factory = { context ->
            // Shared between the launched coroutine and the live data observer below
            var mapState: EventMapState? = null

            fragmentManager.beginTransaction().apply {
                val mapFragment = EventMapScreen().apply {
                    arguments = EventMapScreen.BundleFactory.createBundle(activity, false)
                }
                // Reset and zoom are requested before the transaction commits, so the new fragment
                // starts from a cleared map centred on the current position.
                mapViewModel.resetMap()
                mapViewModel.zoomToCurrentPosition()
                // Replace rather than add, so a map shown again leaves one map fragment in the
                // container.
                replace(R.id.fragment_map, mapFragment)
                commit()
            }

            viewLifecycleOwner.lifecycleScope.launch {
                // Suspends until the map state is available; tied to the view lifecycle, so it is
                // cancelled when the view is destroyed.
                mapState = mapViewModel.awaitEventMapState(viewLifecycleOwner)
            }

            eventViewModel.eventLiveData.observeEvent(viewLifecycleOwner) {
                mapViewModel.selectLocation(it, true)
            }

            eventViewModel.events.observe(viewLifecycleOwner) {
                // Safe call skips updates until the map state has been obtained.
                mapState?.update(eventViewModel, mapViewModel, it)
            }

            FragmentContainerView(context).apply { id = R.id.fragment_map }
        },
    )
}
