/*
 * Handles back presses by the QUIT_CONFIRM_MODE setting, which defaults to back. In back mode a
 * second press while quitPending is set quits, none quits at once, and confirm asks in a dialog.
 * Any other value is only logged.
 */
package talnolor;

import de.talnolor.app.MainConfig;
import android.util.Log;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;

import de.talnolor.android.R;

public final class QuitConfirmCallback extends BackPressCallback {
    public final BaseActivity activity;

    public QuitConfirmCallback(BaseActivity activity) {
        super(true);
        this.activity = activity;
    }

    @Override
    public final void handleBackPress() {
        BaseActivity activity = this.activity;
        QuitAction listener = new QuitAction(0, activity);
        String quitConfirmMode = MainConfig.instance.getString("QUIT_CONFIRM_MODE", "back");
        int mode = -1;
        // Each case matches the hash first and then checks equals, so a different string with the
        // same hash still ends at mode -1.
        switch (quitConfirmMode.hashCode()) {
            case 3015911:
                if (!quitConfirmMode.equals("back")) {
                    break;
                } else {
                    mode = 0;
                    break;
                }
            case 3387192:
                if (!quitConfirmMode.equals("none")) {
                    break;
                } else {
                    mode = 1;
                    break;
                }
            case 951117504:
                if (quitConfirmMode.equals("confirm")) {
                    mode = 2;
                    break;
                } else {
                    break;
                }
        }
        if (mode == 0) {
            // Cancels the previous toast before either branch, so earlier quit toasts from this
            // callback do not pile up.
            Toast toast = activity.quitToast;
            if (toast != null) {
                toast.cancel();
                activity.quitToast = null;
            }
            // The first press sets quitPending, starts a QuitTimer and shows the end hint; a press
            // while the flag is still set runs the quit action.
            if (activity.quitPending) {
                listener.run();
            } else {
                activity.quitPending = true;
                new QuitTimer(activity).start();
                activity.quitToast = Toast.makeText(activity, R.string.haf_back_will_end, 0);
                activity.quitToast.show();
            }
        } else if (mode != 1) {
            if (mode != 2) {
                Log.e("TalnolorBaseApp", "invalid quit confirm mode ".concat(quitConfirmMode));
                return;
            }
            AlertDialog.Builder builder = new AlertDialog.Builder(activity);
            builder.setMessage(R.string.haf_app_ask_quit);
            builder.setPositiveButton(R.string.haf_yes, new QuitListener(listener));
            // The No button gets a null listener, so it only closes the dialog.
            builder.setNegativeButton(R.string.haf_no, null);
            builder.show();
        } else {
            listener.run();
        }
    }
}
