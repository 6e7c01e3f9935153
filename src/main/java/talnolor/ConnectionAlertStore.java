package talnolor;

import de.talnolor.data.Connection;

/**
 * The app's stored connection alerts, each under its connection's checksum: the connection with its
 * request, the alert's settings (ReminderSettings.serialize) and the state its alarms last reported.
 */
public final class ConnectionAlertStore {
    public static ConnectionAlertStore instance;

    public final ConnectionStorage connectionStorage = new ConnectionStorage("connectionalerts");
    public final PreferenceStore alertStore = PreferenceStoreFactory.getStore("connectionalerts_settings");
    // The text of the last alert that fired, per connection.
    public final PreferenceStore statusStore = PreferenceStoreFactory.getStore("connectionalerts_status");

    /**
     * Null when no alert or no readable connection is stored under the checksum.
     */
    public ReminderSettings getAlert(String checksum) {
        String settings = alertStore.getString(checksum);
        ConnectionStorage.Entry entry = connectionStorage.loadConnectionData(checksum);
        if (settings == null || entry == null) {
            return null;
        }
        return new ReminderSettings(entry.connection, entry.request, settings);
    }

    public boolean isStored(Connection connection) {
        return alertStore.contains(connection.getChecksum());
    }

    public void save(ReminderSettings reminder) {
        String checksum = reminder.connection.getChecksum();
        connectionStorage.saveConnection(new ConnectionStorage.Entry(checksum, reminder.connection, null, reminder.connectionInfo));
        alertStore.putString(checksum, reminder.serialize());
        AlertListeners.notifyChanged();
    }
}
