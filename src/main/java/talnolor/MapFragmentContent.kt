package talnolor

import androidx.compose.runtime.Composable
import de.talnolor.map.viewmodel.MapViewModel

@Composable
fun MapFragmentContent(fragment: EventOverviewFragment) {
    // mapShown must hold a Boolean; true shows the map fragment, and false shows the event
    // filter instead.
    if (fragment.eventViewModel.mapShown.value as Boolean) {
        showMapFragment(
            fragment.requireActivity(), fragment.viewLifecycleOwner, fragment.childFragmentManager,
            fragment.mapViewModel, fragment.eventViewModel)
    } else {
        ScreenContent(fragment.eventViewModel, fragment.eventResourceProvider,
            fragment.requireActivity(),
            (fragment.requireActivity() as NavigationHost).viewNavigation)
    }
}
