/*
 * Runnable that sets the connection-alert message on the given progress dialog and shows it. The
 * text is resolved from the owning fragment's context when the runnable runs, not when it is
 * constructed.
 */
package talnolor;

import de.talnolor.android.R;
import android.app.ProgressDialog;

public final class ConnectionAlertRunnable implements Runnable {

    public final ConnectionAlertFragment owner;
    public final ProgressDialog dialog;

    public ConnectionAlertRunnable(ConnectionAlertFragment connectionAlertFragment, ProgressDialog progressDialog) {
        this.owner = connectionAlertFragment;
        this.dialog = progressDialog;
    }

    @Override // java.lang.Runnable
    public final void run() {
        // If requireContext throws here, the dialog is neither updated nor shown.
        String string = this.owner.fragment.requireContext().getString(R.string.haf_pushdialog_set_connection_alert);
        this.dialog.setMessage(string);
        this.dialog.show();
    }
}
