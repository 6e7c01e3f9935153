/*
 * History repository for connection requests. It is keyed by the two endpoint history keys plus a
 * hash of the serialized request. It accepts only valid requests and stores copies built with
 * configuration-dependent flags.
 */
package de.talnolor.data.history;

import de.talnolor.app.MainConfig;
import talnolor.ConnectionRequest;

public class ConnectionRequestParamsHistoryRepository extends PersistedHistoryRepository<ConnectionRequest> {

    public ConnectionRequestParamsHistoryRepository() {
        super(new ConnectionRequestParamsHistoryStore());
    }

    @Override
    public final String getKey(ConnectionRequest data) {
        if (data.getStartLocation() == null || data.getTargetLocation() == null) {
            // Every request missing an endpoint gets the same empty key.
            return "";// ignore requests without both endpoints
        }
        // Whether the flags include 512 depends on HISTORY_STORE_REQUEST_OPTIONS (default true
        // gives 0), so that setting changes which requests share a key.
        return data.getStartLocation().getHistoryKey() + "\n" + data.getTargetLocation().getHistoryKey() + "\n"
                + data.serialize2((MainConfig.instance.getBoolean("HISTORY_STORE_REQUEST_OPTIONS", true) ? 0 : 512) | 0x38cf | 0x100).hashCode();
    }

    @Override
    public final boolean isAccepted(ConnectionRequest data) {
        return data.isValid();
    }

    @Override
    public final MutableHistoryItem<ConnectionRequest> createItem(ConnectionRequest data, HistoryItem<ConnectionRequest> replaced) {
        // stores a copy of the request built with the configured flags
        return super.createItem(new ConnectionRequest(data, (MainConfig.instance.getBoolean("HISTORY_STORE_REQUEST_OPTIONS", true) ? 0 : 512) | 0x38cf), replaced);
    }
}
