package talnolor

import androidx.compose.runtime.Composable
import de.talnolor.map.viewmodel.MapViewModel

@Composable
fun MapFragmentContent(fragment: EventOverviewFragment) {
    // mapVisible must hold a Boolean; true shows the map fragment, and false shows the event
    // filter instead.
    if (fragment.eventViewModel.mapVisible.value as Boolean) {
        MapFragmentHost.showMapFragment(
            fragment.requireActivity(), fragment.viewLifecycleOwner, fragment.childFragmentManager,
            fragment.mapViewModel.value as MapViewModel, fragment.eventViewModel)
    } else {
        EventFilterUi.show(fragment.eventViewModel, fragment.eventResourceProvider,
            fragment.requireActivity(),
            fragment.provideTalnolorViewNavigation())
    }
}
