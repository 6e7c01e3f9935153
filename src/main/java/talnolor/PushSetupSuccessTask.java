/*
 * On run, shows a short snackbar with the push setup success text on the owning screen's root
 * view, dismisses the progress dialog, and refreshes the screen.
 */
package talnolor;

import android.app.ProgressDialog;

import com.google.android.material.snackbar.Snackbar;

import de.talnolor.android.R;
import de.talnolor.ui.planner.screen.ConnectionDetailsScreen;

public final class PushSetupSuccessTask implements Runnable {
    public final ConnectionDetailsScreen.PushSetupCallback owner;
    public final ProgressDialog dialog;

    public PushSetupSuccessTask(ConnectionDetailsScreen.PushSetupCallback owner, ProgressDialog dialog) {
        this.owner = owner;
        this.dialog = dialog;
    }

    @Override
    public final void run() {
        ConnectionDetailsScreen screen = owner.this$0;
        int[] buttonStyleAttrs = {com.google.android.material.R.attr.snackbarButtonStyle};
        // A duration of -1 is Snackbar.LENGTH_SHORT.
        Snackbar.make(
                screen.rootView,
                screen.rootView.getResources().getText(R.string.haf_push_setup_success),
                -1
        ).show();
        dialog.dismiss();
        screen.refresh();
    }
}
