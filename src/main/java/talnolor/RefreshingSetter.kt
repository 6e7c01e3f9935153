/*
 * Usable as a (Boolean) -> Unit callback that toggles the layout's refresh indicator.
 */
package talnolor

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout

class RefreshingSetter(private val layout: SwipeRefreshLayout) : (Boolean) -> Unit {

	override fun invoke(refreshing: Boolean) {
		layout.isRefreshing = refreshing
	}
}
