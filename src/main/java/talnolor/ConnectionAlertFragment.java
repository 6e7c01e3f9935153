package talnolor;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;

import androidx.fragment.app.Fragment;

import de.talnolor.data.Connection;
import de.talnolor.ui.planner.screen.ConnectionDetailsScreen;

/**
 * Sets the reminder of the connection that a screen shows: the alarms are set off the main thread
 * while a progress dialog says so.
 */
public class ConnectionAlertFragment {
    public final Fragment fragment;

    public ConnectionAlertFragment(Fragment fragment) {
        this.fragment = fragment;
    }

    /**
     * The reminder takes its times from the resources' defaults; one set before for the connection
     * is replaced. The callback ends the setup (dismissing the dialog).
     */
    public void setReminder(Connection connection, ConnectionRequest request, ConnectionDetailsScreen.PushSetupCallback callback) {
        Activity activity = fragment.requireActivity();
        Context context = activity.getApplicationContext();
        ProgressDialog dialog = new ProgressDialog(activity);
        activity.runOnUiThread(dialogShower(dialog));
        ReminderSettings reminder = ReminderSettings.fromResources(context, connection, request, ReminderSettings.AlertType.CONNECTION_REMINDER);
        new Thread(() -> {
            ConnectionAlertManager.getInstance(context).scheduleAlert(reminder, true, false);
            callback.onSetUp(dialog);
        }).start();
    }

    /** What shows the dialog, with its message, on the main thread. */
    protected Runnable dialogShower(ProgressDialog dialog) {
        return new ConnectionAlertRunnable(this, dialog);
    }
}
