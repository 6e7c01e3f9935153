package talnolor

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout

class SwipeRefreshListener(private val host: SwipeHost) : SwipeRefreshLayout.OnRefreshListener {
    /**
     * The listener keeps no state and delegates refreshing to the host's view model.
     */
    override fun onRefresh() {
        host.viewModel.refresh()
    }
}

/** The host of a swipe refresh is the push screens' RefreshFragment too. */
typealias SwipeHost = RefreshFragment
