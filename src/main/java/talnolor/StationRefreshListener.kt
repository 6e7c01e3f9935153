package talnolor

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout

/** Pulling the list down searches the board again. */
class StationRefreshListener(private val screen: StationTableResultScreen) : SwipeRefreshLayout.OnRefreshListener {
    override fun onRefresh() = screen.triggerRefresh()
}
