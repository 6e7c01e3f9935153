/*
 * Decides which location history items pass, combining an optional type check with a quick-access
 * split in which each flag admits its own group.
 */
package talnolor

import de.talnolor.data.history.FilteredHistoryRepository
import de.talnolor.data.history.HistoryItem
import de.talnolor.data.history.SmartLocation

class HistoryLocationFilter(
    private val includeQuickAccess: Boolean,
    private val quickAccessOnly: Boolean,
    private val includeOthers: Boolean
) : FilteredHistoryRepository.Filter<SmartLocation> {
    /**
     * Example: with quickAccessOnly false and includeOthers true, only items that are not quick
     * access pass; with both true, every item that meets the type check passes.
     */
    override fun isAccepted(it: HistoryItem<SmartLocation>): Boolean {
        // When the first flag is set, only locations of type 1 pass
        return (!includeQuickAccess || it.data.location.type == 1) &&
                (quickAccessOnly && it.data.isQuickAccess ||
                        includeOthers && !it.data.isQuickAccess)
    }
}
