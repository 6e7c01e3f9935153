package talnolor

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout

public class SwipeRefreshHandler(
    val screen: RefreshableScreen
) : SwipeRefreshLayout.OnRefreshListener {
    /**
     * screen.viewModel is read on each refresh, not captured at construction.
     */
    override fun onRefresh() {
        screen.viewModel.refresh()
    }
}

/** A screen whose view model a swipe refreshes: the push screens' RefreshFragment. */
typealias RefreshableScreen = RefreshFragment
