/*
 * Sets the journey screen's pull-to-refresh spinner from a flag given at construction and the
 * details view model's progress value. Nothing happens when the fragment has no swipe layout.
 */
package talnolor;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

public final class RefreshRunnable implements Runnable {
    public final JourneyDetailsFragment fragment;
    public final boolean refreshing;

    public RefreshRunnable(JourneyDetailsFragment journeyDetailsFragment, int z) {
        this.fragment = journeyDetailsFragment;
        // Any nonzero value means true; for example 2 gives true and 0 gives false.
        this.refreshing = z != 0;
    }

    @Override
    public final void run() {
        JourneyDetailsFragment journeyDetailsFragment = this.fragment;
        SwipeRefreshLayout swipeRefreshLayout = journeyDetailsFragment.getSwipeRefresh();
        if (swipeRefreshLayout != null) {
            // The spinner shows only while the journey's details load.
            JourneyDetailsViewModel model = journeyDetailsFragment.getDetailsViewModel();
            // A missing model or a null progress value counts as not loading, because
            // Boolean.TRUE.equals(null) is false.
            boolean z = this.refreshing && model != null && Boolean.TRUE.equals(model.getProgress().getValue());
            // Refreshing is only turned on if the layout is not already refreshing.
            if (z && !swipeRefreshLayout.isRefreshing()) {
                swipeRefreshLayout.setRefreshing(true);
            } else if (!z) {
                // Turned off whenever the flag or progress is false, even if the spinner is
                // already off.
                swipeRefreshLayout.setRefreshing(false);
            }
        }
    }
}
