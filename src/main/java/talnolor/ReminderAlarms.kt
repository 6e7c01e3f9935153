package talnolor

import android.app.NotificationManager
import android.content.Context
import de.talnolor.data.Connection

/** The alarms that a connection's reminder has set: its stop alerts and its check-out reminder. */
object ReminderAlarms {
    fun cancel(context: Context, connection: Connection) {
        StopAlertScheduler.cancelAlerts(context, connection)
        CheckOutReminderScheduler.cancelReminder(context, connection)
    }
}

/** The notifications that a connection's reminder has posted (tagged with its checksum). */
object ReminderNotifications {
    fun cancel(context: Context, connection: Connection) {
        val manager = context.getSystemService(NotificationManager::class.java)
        manager.activeNotifications.filter { it.tag == connection.checksum }.forEach { manager.cancel(it.tag, it.id) }
    }
}
