/*
 * Pairs a Connection with a long timestamp in two final fields that the constructor sets once.
 */
package talnolor;

import de.talnolor.data.Connection;

public final class ConnectionWithTime {
    public final Connection connection;
    public final long timestamp;

    public ConnectionWithTime(Connection connection, long timestamp) {
        this.connection = connection;
        this.timestamp = timestamp;
    }
}
