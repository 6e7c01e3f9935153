package talnolor

import de.talnolor.data.Location

/** Searches connections from [start] to the chosen target, departing now; no target, no search. */
class LocationSelectionCallback(private val navigation: ViewNavigation, private val start: Location) : (Location?) -> Unit {
    override fun invoke(target: Location?) {
        target ?: return
        val request = ConnectionRequest(start, target, null).also { it.isNow = true }
        ConnectionSearchLauncher.Builder().apply { this.request = request }.start(navigation)
    }
}
