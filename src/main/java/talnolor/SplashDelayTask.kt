/*
 * Keeps the splash visible for at least its configured minimum time, counted from construction.
 * With a 2000 ms minimum and 500 ms elapsed, it waits 1500 ms. With SHOW_SPLASH on and a
 * stop-request intent, it never waits.
 */
package talnolor

import de.talnolor.app.MainConfig
import de.talnolor.utils.DateTimeUtils
import kotlinx.coroutines.delay

class SplashDelayTask() : OptInDialogBase(TaskPriority.HIGH) {
    val startTime = DateTimeUtils.currentTimeMillis
    override suspend fun onExecute(activity: BaseActivity) {
        var delay =
            MainConfig.instance.getLong("SHOW_SPLASH_MIN_MILLISEC", 0L) - (DateTimeUtils.currentTimeMillis - startTime)
        if (MainConfig.instance.getBoolean("SHOW_SPLASH", false) && activity.intent?.action == "de.talnolor.android.ACTION_GET_STOP") {
            delay = 0
        }
        if (delay > 0) {
            delay(delay)
        }
    }
}
