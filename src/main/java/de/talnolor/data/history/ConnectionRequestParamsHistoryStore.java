/*
 * Stores connection requests in two preference stores: "favoritenlist_reqp" maps each key to a
 * serialized request, and "favoritenlist_data" holds "<key>ISFAVORITE" and "<key>TIMESTAMP"
 * entries. Writes and deletes are queued on HistoryStorageThread as tasks. Loads and clear run at
 * once. Loaded locations are swapped for their stored counterparts in the location history.
 */
package de.talnolor.data.history;

import de.talnolor.app.MainConfig;
import de.talnolor.data.Location;

import talnolor.ConnectionRequest;
import talnolor.PreferenceStore;
import talnolor.Request;
import talnolor.PreferenceStoreFactory;

class ConnectionRequestParamsHistoryStore implements HistoryStore<ConnectionRequest> {

    public ConnectionRequestParamsHistoryStore() {
    }

    @Override
    public void clear() {
        // Both stores are emptied immediately rather than through the storage thread.
        PreferenceStore rpStore = PreferenceStoreFactory.getStore("favoritenlist_reqp");
        rpStore.clearAll();
        PreferenceStore dataStore = PreferenceStoreFactory.getStore("favoritenlist_data");
        dataStore.clearAll();
    }

    @Override
    public void deleteItem(final String key) {
        // Queued. The entry may still be readable right after this returns.
        HistoryStorageThread.storeHistory(new RemoveFavoriteTask(this, key));
    }

    @Override
    public Iterable<String> getKeys() {
        return PreferenceStoreFactory.getStore("favoritenlist_reqp").getKeys();
    }

    @Override
    public HistoryItem<ConnectionRequest> loadItem(String key) {
        PreferenceStore rpStore = PreferenceStoreFactory.getStore("favoritenlist_reqp");
        PreferenceStore dataStore = PreferenceStoreFactory.getStore("favoritenlist_data");

        ConnectionRequest cinfo = Request.deserializeAs(ConnectionRequest.class, rpStore.getString(key));
        // Keys whose string does not deserialize yield no item.
        if (cinfo == null)
            return null;

        // Locations are resolved only when a start location exists. The loop expects the via array
        // to have at least getMaxViaCount() slots.
        if (cinfo.getStartLocation() != null) {
            cinfo.setStartLocation(resolveLocation(cinfo.getStartLocation()));
            cinfo.setTargetLocation(resolveLocation(cinfo.getTargetLocation()));
            for (int idx = 0; idx < MainConfig.instance.getMaxViaCount(); idx++) {
                cinfo.getViaLocations()[idx] = resolveLocation(cinfo.getViaLocations()[idx]);
            }
        }

        // Only the exact string "1" counts as favorite. A missing entry gives false.
        boolean isFavorite = "1".equals(dataStore.getString(key + "ISFAVORITE"));
        // mru stays 0 when no TIMESTAMP entry exists.
        long mru = 0;
        if (dataStore.contains(key + "TIMESTAMP")) {
            mru = Long.parseLong(dataStore.getString(key + "TIMESTAMP"));
        }

        return new MutableHistoryItem<>(key, cinfo)
                .setMruTimestamp(mru)
                .setFavorite(isFavorite);
    }

    @Override
    public void storeItem(HistoryItem<ConnectionRequest> item) {
        HistoryStorageThread.storeHistory(new SaveFavoriteTask(this, item));
    }

    /**
     * Returns the location history's stored location matching this one, otherwise the given
     * location. Null passes through unchanged.
     */
    public static Location resolveLocation(Location location) {
        if (location == null)
            return null;
        HistoryItem<SmartLocation> lheld = History.getLocationHistoryRepository().matchLocation(location);
        return lheld != null ? lheld.getData().getLocation() : location;
    }
}
