/*
 * Deletes a favorite by key from the two named preference stores: the serialized request params
 * from one, and the TIMESTAMP, USAGELEVEL and ISFAVORITE entries suffixed to the key from the
 * other.
 */
package de.talnolor.data.history;

import talnolor.PreferenceStore;
import talnolor.PreferenceStoreFactory;

public final class RemoveFavoriteTask implements Runnable {
    public final ConnectionRequestParamsHistoryStore store;
    public final String key;

    public RemoveFavoriteTask(ConnectionRequestParamsHistoryStore store, String key) {
        this.store = store;
        this.key = key;
    }

    @Override
    public final void run() {
        // Throws NullPointerException if store is null, before any preference is removed.
        store.getClass();

        PreferenceStore favoriteReqParamsPreferenceStore = PreferenceStoreFactory.getStore("favoritenlist_reqp");
        PreferenceStore favoriteItemsPreferenceStore = PreferenceStoreFactory.getStore("favoritenlist_data");
        favoriteReqParamsPreferenceStore.remove(key);
        favoriteItemsPreferenceStore.remove(key + "TIMESTAMP");
        favoriteItemsPreferenceStore.remove(key + "USAGELEVEL");
        favoriteItemsPreferenceStore.remove(key + "ISFAVORITE");
    }
}
