package talnolor

import de.talnolor.data.history.History
import de.talnolor.data.history.HistoryItem
import de.talnolor.data.history.SmartLocation

/** What the history screens do with the items they show. */
object HistoryManager {

    /**
     * Puts the item's data into its history again, so that it counts as used now; its favorite
     * mark and personal name stay.
     */
    @JvmStatic
    fun markUsed(item: HistoryItem<*>) {
        when (val data = item.data) {
            is SmartLocation -> History.getLocationHistoryRepository().put(data)
            is ConnectionRequest -> History.getConnectionRequestHistory().put(data)
        }
    }
}
