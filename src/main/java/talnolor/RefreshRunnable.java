package talnolor;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

public final class RefreshRunnable implements Runnable {
    public final PushCenterFragment fragment;
    public final boolean refreshing;

    public RefreshRunnable(PushCenterFragment pushCenterFragment, boolean z) {
        this.fragment = pushCenterFragment;
        this.refreshing = z;
    }

    @Override
    public final void run() {
        PushCenterFragment pushCenterFragment = this.fragment;
        SwipeRefreshLayout swipeRefreshLayout = pushCenterFragment.swipeRefresh;
        if (swipeRefreshLayout != null) {
            boolean z = this.refreshing;
            // Refreshing is only turned on if the layout is not already refreshing. Turning it off
            // also resets the view model flag.
            if (z && !swipeRefreshLayout.k) {
                swipeRefreshLayout.setRefreshing(true);
            } else if (!z) {
                swipeRefreshLayout.setRefreshing(false);
                pushCenterFragment.pushViewModel.setRefreshing(false);
            }
        }
    }
}
