/*
 * Forwards a swipe-to-refresh gesture to the owning fragment's view model, asking it to reload.
 */
package talnolor

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout

class RefreshListener(private val owner: RefreshFragment) :
    SwipeRefreshLayout.OnRefreshListener {

    override fun onRefresh() {
        owner.viewModel.refresh()
    }
}
