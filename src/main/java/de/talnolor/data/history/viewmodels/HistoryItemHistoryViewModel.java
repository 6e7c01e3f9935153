/*
 * Wraps a HistoryItem as a list view model. Its view type is chosen from the class of the item's
 * data at construction, and its list identity and change detection come from the item.
 */
package de.talnolor.data.history.viewmodels;

import de.talnolor.data.Connection;
import de.talnolor.data.history.HistoryItem;
import de.talnolor.data.history.NearbyFavoriteItem;
import de.talnolor.data.history.SmartLocation;

import talnolor.ConnectionRequest;

public class HistoryItemHistoryViewModel<T> extends HistoryViewModel {
    public final HistoryItem<T> historyItem;

    public HistoryItemHistoryViewModel(HistoryItem<T> historyItem) {
        super(viewTypeOf(historyItem));

        this.historyItem = historyItem;
    }

    @Override
    public long getItemId() {
        // Smart locations are identified by the hash of their data, and all other items by the
        // hash of their key.
        return historyItem.getData() instanceof SmartLocation ? historyItem.getData().hashCode() : historyItem.getKey().hashCode();
    }

    @Override
    public boolean areContentsTheSame(HistoryViewModel other) {
        // && short-circuits, so the cast runs only after the base comparison passes, and a
        // favorite toggle on its own makes the contents differ.
        return super.areContentsTheSame(other) && ((HistoryItemHistoryViewModel) other).historyItem.isFavorite() == historyItem.isFavorite();
    }

    public HistoryItem<T> getHistoryItem() {
        return historyItem;
    }

    private static int viewTypeOf(HistoryItem<?> historyItem) {
        if (historyItem.getData() instanceof SmartLocation) {
            return 0;
        } else if (historyItem.getData() instanceof Connection) {
            return 1;
        } else if (historyItem.getData() instanceof ConnectionRequest) {
            // Checks run in order and the first matching data type wins. ConnectionRequest data
            // gets 6 inside a NearbyFavoriteItem and 2 otherwise.
            return historyItem instanceof NearbyFavoriteItem ? 6 : 2;
        } else {
            throw new IllegalArgumentException("No HistoryViewModel found for the given type: " + historyItem.getClass().getName());
        }
    }
}
