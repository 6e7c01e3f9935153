/*
 * Reconciles the watcher's known smart locations with a new history list. Each previously known
 * entry whose location no longer appears anywhere is reported as removed in a coroutine on the
 * owner's scope, and then the known set is replaced.
 */
package talnolor

import de.talnolor.data.history.HistoryItem
import de.talnolor.data.history.SmartLocation
import kotlinx.coroutines.launch

class SmartLocationSync(
    private val sync: SmartLocationWatcher
) : (List<HistoryItem<*>>) -> Unit {
    override fun invoke(historyItems: List<HistoryItem<*>>) {
        // Every item's data must be a SmartLocation, or the cast throws before any state changes.
        val smartLocations = historyItems.map { it.data as SmartLocation }.toSet()
        val diff = sync.knownLocations - smartLocations

        // Locations that are no longer present in the history at all
        for (smartLocation in diff) {
            // An entry that changed but kept the same location is dropped from the known set
            // without a removal call.
            if (smartLocations.none { it.location == smartLocation.location }) {
                sync.owner.scope.launch {
                    sync.onLocationRemoved(smartLocation)
                }
            }
        }

        sync.knownLocations = smartLocations
    }
}
