package talnolor

import android.content.Context
import androidx.annotation.StringRes
import de.talnolor.android.R
import de.talnolor.utils.DateTimeUtils

/**
 * The update check at start (UpdateTask): whether the updater has to run for what [flags] names
 * (the bits of the UPDATER_FLAGS setting; 0: the app has no updater). It is due on the first check,
 * when the app's version changed since the last update, and when [intervalHours] passed since it;
 * a due check counts as the update.
 */
class UpdateChecker(context: Context, private val appVersion: Int, private val flags: Int, private val intervalHours: Int) {
    private val preferences = context.getSharedPreferences("updatecheck", Context.MODE_PRIVATE)

    fun check(): Boolean {
        if (flags == 0) return false
        val now = DateTimeUtils.currentTimeMillis
        val lastTime = preferences.getLong("time", -1)
        val due = preferences.getInt("version", -1) != appVersion || lastTime < 0 || now - lastTime >= intervalHours * 3_600_000L
        if (due) {
            preferences.edit().putInt("version", appVersion).putLong("time", now).apply()
        }
        return due
    }
}

/** What a startup task tells the user once all tasks ran (see OptInDialogBase.signal). */
enum class StartupSignal(@StringRes val message: Int) {
    /** The app runs offline on data that the updater did not bring up to date. */
    OFFLINE_WITHOUT_UPDATE(R.string.haf_startup_offline_without_update)
}
