/*
 * Persists connection history items across two storages: "favorite_connections" for the saved-trip
 * role and the shared ActiveConnectionStorage for the active role. storeItem writes or removes an
 * entry in each storage to match the item's roles. loadItem rebuilds the roles from which storage
 * holds the key.
 */
package de.talnolor.data.history;

import de.talnolor.data.Connection;

import talnolor.ConnectionStorage;

import java.util.HashSet;
import java.util.Set;

class ConnectionHistoryStore implements HistoryStore<Connection> {
    public final ConnectionStorage favoriteStorage;
    public final ActiveConnectionStorage activeStorage;

    /**
     * Accesses the connections stored as favorites and as active connection.
     */
    public ConnectionHistoryStore() {
        favoriteStorage = new ConnectionStorage("favorite_connections");
        // The active storage is the shared instance, so its remembered active key is shared with
        // any other user of it.
        activeStorage = ActiveConnectionStorage.getInstance();
    }

    @Override
    public void clear() {
        favoriteStorage.clear();
        activeStorage.clear();
    }

    @Override
    public void deleteItem(String key) {
        favoriteStorage.deleteConnection(key);
        activeStorage.deleteConnection(key);
    }

    @Override
    public Iterable<String> getKeys() {
        // A key found in both storages appears once. The set has no defined order.
        Set<String> result = new HashSet<>(favoriteStorage.getConnectionKeys());
        result.addAll(activeStorage.getConnectionKeys());
        return result;
    }

    @Override
    public void storeItem(HistoryItem<Connection> item) {
        // Items without role information are ignored.
        if (!(item instanceof ConnectionHistoryItem))
            return;
        ConnectionHistoryItem connectionItem = (ConnectionHistoryItem) item;

        // The same entry is written to whichever storages the roles select. The last constructor
        // argument is left null.
        ConnectionStorage.Entry data = new ConnectionStorage.Entry(
                connectionItem.getKey(),
                connectionItem.getData(),
                connectionItem.getRequestTimestamp(),
                null);
        if (connectionItem.hasRoles(ConnectionHistoryItem.ROLE_SAVED_TRIP)) {
            favoriteStorage.saveConnection(data);
        } else {
            // A missing role deletes any stale copy, so the storages mirror the item's current
            // roles.
            favoriteStorage.deleteConnection(connectionItem.getKey());
        }
        if (connectionItem.hasRoles(ConnectionHistoryItem.ROLE_ACTIVE)) {
            // Saving here first removes the previously active connection, so only one active entry
            // remains.
            activeStorage.saveConnection(data);
        } else {
            activeStorage.deleteConnection(connectionItem.getKey());
        }
    }

    @Override
    public ConnectionHistoryItem loadItem(String key) {
        ConnectionStorage.Entry favorite = favoriteStorage.loadConnectionData(key);
        ConnectionStorage.Entry active = activeStorage.loadConnectionData(key);

        if (favorite == null && active == null)
            return null;

        // For example, a key present in both storages gets 2 | 1 = 3.
        int roles = 0;
        if (favorite != null) {
            roles |= ConnectionHistoryItem.ROLE_SAVED_TRIP;
        }
        if (active != null) {
            roles |= ConnectionHistoryItem.ROLE_ACTIVE;
        }

        // When both entries exist, the favorite entry's connection and timestamp are used.
        MutableConnectionHistoryItem result = new MutableConnectionHistoryItem(key, favorite != null ? favorite.connection : active.connection);
        result.setRequestTimestamp(favorite != null ? favorite.requestTimestamp : active.requestTimestamp).addRoles(roles);

        return result;
    }
}
