package talnolor;

import android.app.AlarmManager;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;

import androidx.core.app.NotificationCompat;

import de.talnolor.android.R;
import de.talnolor.data.Connection;

/**
 * Receives the alarms of the stop alerts: posts the alert's notification and lets
 * ConnectionAlertManager set the connection's next alarm (it sets one at a time).
 */
public final class StopAlertScheduler extends BroadcastReceiver {
    public static AlarmManager alarmManager;

    private static final String CHANNEL_ID = "connection_alerts";
    private static final String EXTRA_CHECKSUM = "checksum";
    private static final String EXTRA_SECTION = "section";
    private static final String EXTRA_BOARDING = "boarding";
    private static final String EXTRA_MESSAGE = "message";

    // PendingIntents differ by their data only (extras don't count): one per request code.
    private static Intent alarmIntent(Context context, int rc) {
        return new Intent(context, StopAlertScheduler.class).setData(Uri.parse("talnolor-alert://stop/" + rc));
    }

    public static Intent createIntent(Context context, StopAlert alert, int rc) {
        return alarmIntent(context, rc)
                .putExtra(EXTRA_CHECKSUM, alert.connection.getChecksum())
                .putExtra(EXTRA_SECTION, alert.section)
                .putExtra(EXTRA_BOARDING, alert.isBoardingStop)
                .putExtra(EXTRA_MESSAGE, alert.message);
    }

    /**
     * Cancels the connection's pending stop alarms and forgets their ids (keys of "stopalerts" end
     * with the checksum).
     */
    public static void cancelAlerts(Context context, Connection connection) {
        PreferenceStore stopAlerts = PreferenceStoreFactory.getStore("stopalerts");
        AlarmManager alarms = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        for (Object key : stopAlerts.getKeys()) {
            String id = (String) key;
            if (id.endsWith("#=#" + connection.getChecksum())) {
                int rc = Integer.parseInt(stopAlerts.getString(id));
                alarms.cancel(PendingIntent.getBroadcast(context, 0, alarmIntent(context, rc), PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE));
                stopAlerts.remove(id);
            }
        }
    }

    /**
     * Posts a notification of the connection alerts' channel, under the alarm's request code and
     * tagged with the connection's checksum.
     */
    public static void postNotification(Context context, int id, Connection connection, String text) {
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            manager.createNotificationChannel(new NotificationChannel(CHANNEL_ID,
                    context.getString(R.string.haf_push_reminder_channel), NotificationManager.IMPORTANCE_HIGH));
        }
        String title = context.getString(R.string.haf_push_reminder_title,
                connection.getDepartureLocation().getName(), connection.getArrivalLocation().getName());
        manager.notify(connection.getChecksum(), id, new NotificationCompat.Builder(context, CHANNEL_ID)
                .setSmallIcon(R.drawable.haf_menu_push)
                .setContentTitle(title)
                .setContentText(text)
                .setAutoCancel(true)
                .build());
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        ConnectionAlertManager manager = ConnectionAlertManager.getInstance(context);
        String checksum = intent.getStringExtra(EXTRA_CHECKSUM);
        ReminderSettings reminder = manager.store.getAlert(checksum);
        // Removed since the alarm was set.
        if (reminder == null) {
            return;
        }
        String message = intent.getStringExtra(EXTRA_MESSAGE);
        postNotification(context, Integer.parseInt(intent.getData().getLastPathSegment()), reminder.connection, message);
        manager.store.statusStore.putString(checksum, message);
        // After boarding comes this section's arrival; after an arrival the later sections.
        boolean boarding = intent.getBooleanExtra(EXTRA_BOARDING, true);
        manager.checkAlertNow(reminder, intent.getIntExtra(EXTRA_SECTION, 0), false, !boarding);
    }
}
