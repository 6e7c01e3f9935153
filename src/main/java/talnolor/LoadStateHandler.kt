package talnolor

import androidx.lifecycle.Observer
import de.talnolor.utils.DateTimeUtils

/** Follows the search of a result screen's board: spinner, refresh time and footer. */
class LoadStateHandler(private val screen: StationTableResultScreen) : Observer<StationTableLoadState?> {
    override fun onChanged(value: StationTableLoadState?) {
        screen.loading = value == StationTableLoadState.LOADING
        if (!screen.loading) {
            // A finished search (also a failed one) counts as the last refresh for auto refresh.
            screen.refreshTimestamp = DateTimeUtils.currentTimeMillis
            screen.refreshRequested = false
        }
        screen.swipeRefresh?.isRefreshing = screen.loading
        screen.adapter.updateFooterVisibility()
    }
}
