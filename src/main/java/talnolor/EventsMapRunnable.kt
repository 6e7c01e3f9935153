/*
 * Marks the events map as shown, refreshes menu visibility, then tracks the map screen.
 */
package talnolor

import de.talnolor.tracking.Webbug

class EventsMapRunnable(private val fragment: EventOverviewFragment) : Runnable {

    override fun run() {
        fragment.eventViewModel.mapShown.value = true
        fragment.updateMenuVisibility()
        Webbug.trackScreen(fragment.requireActivity(), "events-main-map")
    }
}
