/*
 * Visibility callback that refreshes the held history item view each time it becomes visible;
 * becoming hidden does nothing.
 */
package talnolor;

import de.talnolor.ui.history.view.HistoryItemView;

public final class HistoryVisibilityListener implements VisibilityListener {
    public final HistoryItemView<? extends Object> view;

    public HistoryVisibilityListener(HistoryItemView<? extends Object> historyItemView) {
        this.view = historyItemView;
    }

    @Override
    public final void onVisibilityChanged(boolean z) {
        if (z) {
            this.view.refresh();
        }
    }
}
