/*
 * Read-only access to locations kept in three older preference stores: "bhflist" holds a
 * serialized location per key, "bhftime" its time of use, and "mapStorage" marks favorites by
 * holding the key. Only loadItem, getKeys, isEmpty and clear do work. Per-item delete and store do
 * nothing.
 */
package de.talnolor.data.history;

import de.talnolor.data.Location;

import talnolor.PreferenceStore;
import talnolor.PreferenceStoreFactory;

class LegacyLocationHistoryStore implements HistoryStore<Location> {

    public final PreferenceStore mapStorage;
    public final PreferenceStore stationListStorage;
    public final PreferenceStore stationTimeStorage;

    /**
     * Compat layer for older API to access all stored locations.
     */
    public LegacyLocationHistoryStore() {
        mapStorage = PreferenceStoreFactory.getStore("mapStorage");
        stationListStorage = PreferenceStoreFactory.getStore("bhflist");
        stationTimeStorage = PreferenceStoreFactory.getStore("bhftime");
    }

    @Override
    public void clear() {
        stationListStorage.clearAll();
        stationTimeStorage.clearAll();
        mapStorage.clearAll();
    }

    @Override
    public void deleteItem(String key) {
        // deleting single locations is not supported, use clear() instead
    }

    @Override
    public Iterable<String> getKeys() {
        // Keys come only from the station list. Time and favorite entries without a station entry
        // are never visited.
        return stationListStorage.getKeys();
    }

    @Override
    public HistoryItem<Location> loadItem(String key) {
        String st = stationListStorage.getString(key);
        if (st == null)
            return null;
        Location loc = Location.deserialize(st);
        long timestamp = 0;
        if (stationTimeStorage.contains(key)) {
            // A missing or non-numeric time of use becomes 0.
            try {
                timestamp = Long.parseLong(stationTimeStorage.getString(key));
            } catch (NumberFormatException e) {
                timestamp = 0;
            }
        }
        // Only the presence of the key counts. The stored value is not read.
        boolean isFavorite = mapStorage.contains(key);
        return new MutableHistoryItem<>(key, loc).setMruTimestamp(timestamp).setFavorite(isFavorite);
    }

    public boolean isEmpty() {
        // Counts the entries of the station list's underlying preferences.
        return stationListStorage.prefs.getAll().size() - 1 == 0;
    }

    @Override
    public void storeItem(HistoryItem<Location> item) {
        // storing single locations is not supported
    }
}
