package talnolor

import de.talnolor.map.viewmodel.MapViewModel

/** A screen whose view model takes its taps as a click event (PostEventClickListener). */
interface EventOwner {
    val viewModel: MapViewModel
}
