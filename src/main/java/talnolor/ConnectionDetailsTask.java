/*
 * Runnable that works on a connection details screen. When showMessage is set, it starts a
 * subscription request with the screen's context and subscription. Otherwise it shows the given
 * connection on that screen with the callback.
 */
package talnolor;

import de.talnolor.data.Connection;
import de.talnolor.ui.planner.screen.ConnectionDetailsScreen;

public final class ConnectionDetailsTask implements Runnable {
    public final ConnectionDetailsScreen screen;
    public final boolean showMessage;
    public final Connection connection;
    public final ConnectionCallback callback;

    public ConnectionDetailsTask(ConnectionDetailsScreen screen, boolean showMessage, Connection connection, ConnectionCallback callback) {
        this.screen = screen;
        this.showMessage = showMessage;
        this.connection = connection;
        this.callback = callback;
    }

    @Override
    public final void run() {
        int i = ConnectionDetailsScreen.initMarker;

        ConnectionDetailsScreen this_ = screen;
        // The connection and callback are used only in the second branch.
        if (showMessage) {
            TalnolorSubscriptionRequest.start(this_
                    .requireContext(), this_, this_.subscription);
        } else {
            this_.showConnection(connection, callback);
        }
    }
}
