/*
 * Writes a history item's favorite state to the same two preference stores, keyed by the item key:
 * the serialized request params, the MRU timestamp and an ISFAVORITE flag of "1" or "0". The old
 * flag is read before it is overwritten, so a tracking event fires only when the state really
 * changes.
 */
package de.talnolor.data.history;

import talnolor.Request;
import de.talnolor.tracking.Webbug;

import talnolor.ConnectionRequest;
import talnolor.PreferenceStore;
import talnolor.PreferenceStoreFactory;

public final class SaveFavoriteTask implements Runnable {
    public final ConnectionRequestParamsHistoryStore store;
    public final HistoryItem<ConnectionRequest> historyItem;

    public SaveFavoriteTask(ConnectionRequestParamsHistoryStore store, HistoryItem<ConnectionRequest> historyItem) {
        this.store = store;
        this.historyItem = historyItem;
    }

    @Override
    public final void run() {
        // Fails with NullPointerException on a null store before anything is written.
        store.getClass();

        PreferenceStore favoriteReqParamsPreferenceStore = PreferenceStoreFactory.getStore("favoritenlist_reqp");
        PreferenceStore favoriteItemsPreferenceStore = PreferenceStoreFactory.getStore("favoritenlist_data");
        favoriteReqParamsPreferenceStore.putString(historyItem.getKey(), historyItem.getData().serialize2(0));
        favoriteItemsPreferenceStore.putString(historyItem.getKey() + "TIMESTAMP",
                String.valueOf(historyItem.getMruTimestamp()));
        // A null or "0" value counts as not favorite and anything else as favorite. For example,
        // null followed by favorite fires marked, "1" followed by not favorite fires unmarked, and
        // "0" followed by not favorite fires nothing.
        String currentFavoriteValue = favoriteItemsPreferenceStore.getString(historyItem.getKey() + "ISFAVORITE");
        if (historyItem.isFavorite()) {
            if (currentFavoriteValue == null || currentFavoriteValue.equals("0")) {
                Webbug.trackEvent("favorite-connection-marked");
            }
            // Favoriten speichern
            favoriteItemsPreferenceStore.putString(historyItem.getKey() + "ISFAVORITE", "1");
        } else {
            if (currentFavoriteValue != null && !currentFavoriteValue.equals("0")) {
                Webbug.trackEvent("favorite-connection-unmarked");
            }
            favoriteItemsPreferenceStore.putString(historyItem.getKey() + "ISFAVORITE", "0");
        }
    }
}
