package de.talnolor.utils

import android.app.AlarmManager
import android.app.PendingIntent
import android.os.Build

object AndroidCompat {
    /**
     * Exact alarms need a permission the user may withhold; without it the alarm still fires,
     * only less exactly.
     */
    @JvmStatic
    fun trySetExactAndAllowWhileIdle(alarmManager: AlarmManager, type: Int, triggerAtMillis: Long, operation: PendingIntent?) {
        val exactAllowed = Build.VERSION.SDK_INT < Build.VERSION_CODES.S || alarmManager.canScheduleExactAlarms()
        try {
            if (exactAllowed) {
                alarmManager.setExactAndAllowWhileIdle(type, triggerAtMillis, operation)
                return
            }
        } catch (e: SecurityException) {
            // permission revoked in the meantime
        }
        alarmManager.setAndAllowWhileIdle(type, triggerAtMillis, operation)
    }
}
