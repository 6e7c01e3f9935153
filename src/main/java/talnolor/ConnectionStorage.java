package talnolor;

import de.talnolor.data.Connection;

import java.util.ArrayList;
import java.util.List;

/**
 * Keeps connections as JSON under their key in the preference store of the given name; the request
 * time and the request go to the store name + "_data" under key + "TIMESTAMP" / key + "REQUEST".
 */
public class ConnectionStorage {
    private final String name;

    public ConnectionStorage(String name) {
        this.name = name;
    }

    /**
     * A stored connection with the time and the request it was found with (both may be null).
     */
    public static class Entry {
        public final String key;
        public final Connection connection;
        public final TalnolorDateTime requestTimestamp;
        public final ConnectionRequest request;

        public Entry(String key, Connection connection, TalnolorDateTime requestTimestamp, ConnectionRequest request) {
            this.key = key;
            this.connection = connection;
            this.requestTimestamp = requestTimestamp;
            this.request = request;
        }
    }

    private PreferenceStore connectionStore() {
        return PreferenceStoreFactory.getStore(name);
    }

    private PreferenceStore dataStore() {
        return PreferenceStoreFactory.getStore(name + "_data");
    }

    public void clear() {
        connectionStore().clearAll();
        dataStore().clearAll();
    }

    @SuppressWarnings("unchecked")
    public List<String> getConnectionKeys() {
        return new ArrayList<String>(connectionStore().getKeys());
    }

    /**
     * Returns whether a connection was stored under the key.
     */
    public boolean deleteConnection(String connectionKey) {
        PreferenceStore store = connectionStore();
        if (!store.contains(connectionKey)) {
            return false;
        }
        store.remove(connectionKey);
        PreferenceStore data = dataStore();
        data.remove(connectionKey + "TIMESTAMP");
        data.remove(connectionKey + "REQUEST");
        return true;
    }

    public void saveConnection(Entry connectionData) {
        connectionStore().putString(connectionData.key, JourneyEncoder.encodeDataObject(connectionData.connection));
        PreferenceStore data = dataStore();
        // Absent parts are removed, so an older value never outlives the entry that replaced it.
        if (connectionData.requestTimestamp != null) {
            data.putString(connectionData.key + "TIMESTAMP", String.valueOf(connectionData.requestTimestamp.toEpochMillis()));
        } else {
            data.remove(connectionData.key + "TIMESTAMP");
        }
        if (connectionData.request != null) {
            data.putString(connectionData.key + "REQUEST", connectionData.request.serialize2(0));
        } else {
            data.remove(connectionData.key + "REQUEST");
        }
    }

    /**
     * Returns null when nothing readable is stored under the key.
     */
    public Entry loadConnectionData(String connectionKey) {
        String json = connectionStore().getString(connectionKey);
        if (json == null) {
            return null;
        }
        Connection connection;
        try {
            connection = JourneyEncoder.decodeDataObject(json);
        } catch (IllegalArgumentException e) {
            // An entry written in a format that no longer parses counts as absent.
            return null;
        }
        PreferenceStore data = dataStore();
        String timestamp = data.getString(connectionKey + "TIMESTAMP");
        return new Entry(connectionKey, connection,
                timestamp != null ? new TalnolorDateTime(Long.parseLong(timestamp)) : null,
                Request.deserializeAs(ConnectionRequest.class, data.getString(connectionKey + "REQUEST")));
    }
}
