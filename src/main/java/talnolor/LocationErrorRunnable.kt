package talnolor

import de.talnolor.android.R

/**
 * Runs on the UI thread what follows a failed positioning; [kind] 0: the map of a
 * MapLocationTracker.LocationCallback ([target]) says that the position could not be found.
 */
class LocationErrorRunnable(private val kind: Int, private val target: Any) : Runnable {
    override fun run() {
        when (kind) {
            0 -> (target as MapLocationTracker.LocationCallback).viewModel.postMessage(R.string.haf_error_current_position_timeout)
        }
    }
}
