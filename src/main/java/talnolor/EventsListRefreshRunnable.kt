package talnolor

import de.talnolor.tracking.Webbug

/** Menu action back from the map to the list of the same events. */
class EventsListRefreshRunnable(private val fragment: EventOverviewFragment) : Runnable {

    override fun run() {
        fragment.eventViewModel.mapShown.value = false
        fragment.updateMenuVisibility()
        Webbug.trackScreen(fragment.requireActivity(), "events-main-list")
    }
}
