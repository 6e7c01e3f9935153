/*
 * Keeps at most one connection in the "active_connections" storage and remembers its key in
 * activeConnectionKey. Saving first deletes the current active connection. Deleting only acts on
 * that key.
 */
package de.talnolor.data.history;

import talnolor.ConnectionStorage;

import java.util.List;

/**
 * Stores the current active connection.
 */
class ActiveConnectionStorage extends ConnectionStorage {
    /**
     * Built on the first getInstance() call and then reused.
     */
    public static ActiveConnectionStorage instance;

    /**
     * Key of the stored active connection, or null when none is known.
     */
    public String activeConnectionKey;

    public ActiveConnectionStorage() {
        super("active_connections");

        List<String> keys = getConnectionKeys();
        // the first stored key is taken as the active connection
        if (keys.size() > 0) {
            activeConnectionKey = keys.get(0);
        }
    }

    public static ActiveConnectionStorage getInstance() {
        if (instance == null) {
            instance = new ActiveConnectionStorage();
        }
        return instance;
    }

    @Override
    public boolean deleteConnection(String connectionKey) {
        // Any key other than the active one returns false and leaves storage untouched.
        if (activeConnectionKey != null && activeConnectionKey.equals(connectionKey)) {
            boolean deleted = super.deleteConnection(connectionKey);
            if (deleted) {
                // The key is cleared only when the storage reports a successful delete.
                activeConnectionKey = null;
            }
            return deleted;
        }
        return false;
    }

    @Override
    public void saveConnection(ConnectionStorage.Entry connectionData) {
        // clean up any current connection before storing a new one
        if (activeConnectionKey != null) {
            deleteConnection(activeConnectionKey);
        }
        super.saveConnection(connectionData);
        // The key is set after the save, so the delete step above works on the previous key.
        activeConnectionKey = connectionData.key;
    }
}
