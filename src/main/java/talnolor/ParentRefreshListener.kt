package talnolor

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout

/** Pulling the list down reloads the journey, as the screen's refresh action does. */
class ParentRefreshListener(private val fragment: JourneyDetailsFragment) : SwipeRefreshLayout.OnRefreshListener {
    override fun onRefresh() = fragment.forceRefresh()
}
