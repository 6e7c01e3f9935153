/*
 * Runnable that sets a progress dialog's message from the owning screen's string resource, then
 * shows the dialog. Setting the message first means the dialog appears with its text already in
 * place.
 */
package talnolor;

import de.talnolor.android.R;
import de.talnolor.ui.planner.screen.ConnectionDetailsScreen;
import android.app.ProgressDialog;

public final class ShowAlertRunnable implements Runnable {
    public final ProgressDialog dialog;
    public final ConnectionDetailsScreen.AlertHandler parent;

    public ShowAlertRunnable(ConnectionDetailsScreen.AlertHandler alertHandler, ProgressDialog progressDialog) {
        this.parent = alertHandler;
        this.dialog = progressDialog;
    }

    @Override
    public final void run() {
        this.dialog.setMessage(this.parent.screen.requireContext().getString(R.string.haf_pushdialog_set_connection_alert));
        this.dialog.show();
    }
}
