/*
 * Runs as a startup task at normal priority. A positive update check starts an activity named
 * inside this app's own package, with the flag for a new task. A negative check emits the
 * offline-without-update startup signal when the connection mode is offline.
 */
package talnolor

import android.content.Intent
import de.talnolor.app.MainConfig

/**
 * Startup task that opens the updater when the update check returns true.
 */
class UpdateTask(val appVersion: Int, val flags: Int) : OptInDialogBase(TaskPriority.NORMAL) {

    override suspend fun onExecute(context: BaseActivity) {
        if (UpdateChecker(context, appVersion, flags, 48).check()) {
            val intent = Intent()
            intent.setClassName(context.packageName, "de.talnolor.updater.MainActivity")
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            context.startActivity(intent)
        } else {
            // When the check is negative and the connection mode is anything other than offline,
            // the task ends without any signal.
            if (MainConfig.instance.connectionMode == MainConfig.ConnectionMode.OFFLINE) {
                signal(StartupSignal.OFFLINE_WITHOUT_UPDATE)
            }
        }
    }

}
