package talnolor

import de.talnolor.ui.planner.screen.ConnectionDetailsScreen

/** Shows on the details screen whether its connection is being loaded anew (DispatchingObserver kind 1). */
class ConnectionDetailsUpdate(private val screen: ConnectionDetailsScreen, private val refreshing: Boolean) : Runnable {
    override fun run() {
        screen.swipeRefreshLayout?.isRefreshing = refreshing
    }
}
