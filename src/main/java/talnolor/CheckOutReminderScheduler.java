/*
 * Builds the check-out reminder's alarm intents, cancels a stored reminder's alarm and, when an
 * alarm fires, posts the reminder's notification. Each intent carries its request code in its data
 * URI and the connection's checksum and lead minutes as extras. On receipt the checksum finds the
 * stored alert in ConnectionAlertManager's store, and the URI's request code becomes the
 * notification's id.
 */
package talnolor;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import de.talnolor.android.R;
import de.talnolor.data.Connection;

/**
 * Receives the check-out reminder's alarm, set minutes ahead of the connection's departure, and
 * posts its notification.
 */
public final class CheckOutReminderScheduler extends BroadcastReceiver {
    private static final String EXTRA_CHECKSUM = "checksum";
    private static final String EXTRA_MINUTES = "minutes";

    private static Intent alarmIntent(Context context, int rc) {
        // Intents that differ only in extras count as the same PendingIntent, so the request code
        // in the URI keeps each reminder's alarm apart and lets cancelReminder rebuild a matching
        // intent without extras.
        return new Intent(context, CheckOutReminderScheduler.class).setData(Uri.parse("talnolor-alert://checkout/" + rc));
    }

    public static Intent createIntent(Context context, Connection connection, int rc, int minutes) {
        return alarmIntent(context, rc).putExtra(EXTRA_CHECKSUM, connection.getChecksum()).putExtra(EXTRA_MINUTES, minutes);
    }

    /**
     * Cancels the reminder whose request code ConnectionAlertManager stored under the checksum.
     */
    public static void cancelReminder(Context context, Connection connection) {
        PreferenceStore reminders = PreferenceStoreFactory.getStore("mapCheckOutReminders");
        // Null means no reminder is stored for this connection, so there is nothing to cancel.
        String rc = reminders.getString(connection.getChecksum());
        if (rc != null) {
            AlarmManager alarms = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
            // A stored code that is not a number makes parseInt throw here.
            alarms.cancel(PendingIntent.getBroadcast(context, 0, alarmIntent(context, Integer.parseInt(rc)), PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE));
            reminders.remove(connection.getChecksum());
        }
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        ReminderSettings reminder = ConnectionAlertManager.getInstance(context).store.getAlert(intent.getStringExtra(EXTRA_CHECKSUM));
        // An alert removed from the store after its alarm was set fires without a notification.
        if (reminder == null) {
            return;
        }
        Connection connection = reminder.connection;
        String text = context.getString(R.string.haf_push_reminder_check_out_text, intent.getIntExtra(EXTRA_MINUTES, 0),
                connection.getOrigin().location.getName());
        StopAlertScheduler.postNotification(context, Integer.parseInt(intent.getData().getLastPathSegment()), connection, text);
    }
}
