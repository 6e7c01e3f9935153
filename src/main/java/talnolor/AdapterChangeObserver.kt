package talnolor

import androidx.recyclerview.widget.RecyclerView

/**
 * The history flyout's list changed: its hint shows while it is empty, and as new rows come first
 * the list goes back to the top to show them.
 */
class AdapterChangeObserver(private val flyout: HistoryFlyout) : RecyclerView.AdapterDataObserver() {
    override fun onChanged() = scrollToTop()

    override fun onItemRangeInserted(positionStart: Int, itemCount: Int) = scrollToTop()

    private fun scrollToTop() {
        flyout.updateHint()
        if (flyout.isContentCreated()) flyout.recyclerView.scrollToPosition(0)
    }
}
