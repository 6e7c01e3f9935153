/*
 * Connection-load callback bound to one ConnectionDetailsScreen, connection and map data. When a
 * load finishes, it passes the connection and result to the screen's static isResultHandled check.
 * Only when that returns false does it draw the held map data through the screen's map helper,
 * with the flag set to true.
 */
package talnolor;

import de.talnolor.data.Connection;
import de.talnolor.maps.data.MapData;
import de.talnolor.ui.planner.screen.ConnectionDetailsScreen;

public final class ConnectionDetailsListener implements ConnectionLoadListener {
    public final Connection connection;
    public final MapData mapData;
    public final ConnectionDetailsScreen screen;

    public ConnectionDetailsListener(ConnectionDetailsScreen connectionDetailsScreen, Connection connection, MapData mapData) {
        this.screen = connectionDetailsScreen;
        this.connection = connection;
        this.mapData = mapData;
    }

    @Override
    public final void onConnectionLoaded(LoadResult loadResult) {
        int i = ConnectionDetailsScreen.stateVersion;
        this.screen.getClass();
        if (ConnectionDetailsScreen.isResultHandled(this.connection, loadResult)) {
            return;
        }
        this.screen.mapHelper.showMapData(this.mapData, true);
    }
}
