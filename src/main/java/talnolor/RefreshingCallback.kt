/*
 * Passes a boolean to the swipe layout's refreshing indicator. A null argument throws.
 */
package talnolor

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout

class RefreshingCallback(val refreshLayout: SwipeRefreshLayout) :
    Function1<Boolean?, Unit> {
    override fun invoke(p1: Boolean?) {
        refreshLayout.setRefreshing(p1!!)
    }
}
