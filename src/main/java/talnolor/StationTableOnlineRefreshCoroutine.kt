package talnolor

import de.talnolor.data.TalnolorDataTypes.SearchMode
import de.talnolor.utils.DateTimeUtils

/**
 * Keeps the station table up to date by starting an online-only search whenever the auto refresh
 * interval has elapsed since the last refresh and no search is running.
 */
class StationTableOnlineRefreshCoroutine constructor(
    val screen: StationTableResultScreen,
) {
    suspend fun run() {
        // A zero or negative interval turns auto refresh off completely.
        if (StationTableResultScreen.autoRefreshInterval <= 0) return
        delay(60000L)
        while (true) {
            // This is negative once a refresh is overdue, and delay then returns at once. For
            // example, a refresh 50 s ago with a 60 s interval waits 10 s.
            val timeForNextRefresh = screen.refreshTimestamp + StationTableResultScreen.autoRefreshInterval - DateTimeUtils.currentTimeMillis
            delay(timeForNextRefresh)
            // Rechecked after waking because refreshTimestamp may have moved during the wait.
            if (screen.refreshTimestamp + StationTableResultScreen.autoRefreshInterval <= DateTimeUtils.currentTimeMillis && !screen.loading) {
                screen.refreshRequested = true
                screen.facade?.startSearch(SearchMode.ONLINE_ONLY)
            }
        }
    }
}
