/*
 * Looks up the push subscription stored for a connection and, if one exists, requests it by id
 * through a LoadingState. The result goes to an AboResultCallback holding the screen, the progress
 * dialog and the subscription.
 */
package talnolor;

import de.talnolor.data.Connection;
import de.talnolor.data.ConnectionPushAbo;
import de.talnolor.data.push.PushAboRepositoryHolder;
import de.talnolor.ui.planner.screen.ConnectionDetailsScreen;
import android.app.ProgressDialog;

public final class ConnectionAboDialogRunnable implements Runnable {
    public final ConnectionDetailsScreen screen;
    public final Connection connection;
    public final ProgressDialog dialog;

    public ConnectionAboDialogRunnable(ConnectionDetailsScreen screen, Connection connection, ProgressDialog dialog) {
        this.screen = screen;
        this.connection = connection;
        this.dialog = dialog;
    }

    @Override
    public final void run() {
        int flag = ConnectionDetailsScreen.INIT_FLAG;
        ConnectionDetailsScreen screen = this.screen;
        screen.getClass();
        ConnectionPushAbo cpa = PushAboRepositoryHolder.getInstance().findAbo(connection);
        // Without a stored subscription the run does nothing, and the dialog keeps its current
        // cancel listener.
        if (cpa != null) {
            final LoadingState waitDialog = new LoadingState(screen.requireContext(), screen);
            CancelLoadingListener cancelListener = new CancelLoadingListener(waitDialog);
            ProgressDialog dialog = this.dialog;
            // The cancel listener is set before the request starts, so a cancel of the progress
            // dialog is routed to a CancelLoadingListener for this LoadingState from the start.
            dialog.setOnCancelListener(cancelListener);
            waitDialog.requestAbo(cpa.getId(), new AboResultCallback(screen, dialog, cpa));
        }
    }
}
