/*
 * During cleanup, decides whether the what's-new dialog should appear by comparing the
 * WHATS_NEW_ID config value with the id stored under whatsNewShown in the firststart preference
 * store. Nothing happens unless the WHATS_NEW_ENABLED flag is on and a non-empty what's-new URL is
 * configured. When the dialog is chosen, the task suspends until the dialog is dismissed.
 */
package talnolor

import de.talnolor.app.MainConfig
import android.text.TextUtils
import de.talnolor.utils.AppUtils
import kotlinx.coroutines.suspendCancellableCoroutine

/**
 * Task that shows the what's-new dialog once for each what's-new id.
 * When forced, the current id is only recorded as shown.
 */
class WhatsNewTask : OptInDialogBase {
    val isForced: Boolean

    constructor(forced: Boolean) : super(TaskPriority.WHATS_NEW) {
        isForced = forced
    }

    override suspend fun onCleanup(context: BaseActivity) {
        var showDialog = false

        if (MainConfig.instance.getBoolean("WHATS_NEW_ENABLED", false)
            && !TextUtils.isEmpty(MainConfig.instance.getWhatsNewUrl())
        ) {

            /*
        Get Preferences.
       */
            val whatsNewPrefs: PreferenceStore = PreferenceStoreFactory.getStore("firststart")

            // A forced run overwrites the stored id with the current one and leaves showDialog
            // false.
            if (isForced) {
                whatsNewPrefs.putString(
                    "whatsNewShown",
                    MainConfig.instance.getString(
                        "WHATS_NEW_ID"
                    )
                )
            } else {
                /*
          Get show status for current WhatsNew version.
         */
                val whatsNewShown =
                    whatsNewPrefs.contains("whatsNewShown") && whatsNewPrefs.getString(
                        "whatsNewShown"
                    ) == MainConfig.instance.getString("WHATS_NEW_ID")

                // A missing key or any different stored id counts as not shown. The id is written
                // before the dialog appears, so a cancelled or interrupted display still counts as
                // shown.
                if (!whatsNewShown) {
                    /*
          Set show status for current WhatsNew version.
         */
                    whatsNewPrefs.putString(
                        "whatsNewShown",
                        MainConfig.instance.getString(
                            "WHATS_NEW_ID"
                        )
                    )
                    showDialog = true
                }
            }
        }

        if (showDialog) {
            // The task suspends until ShowWhatsNewRunnable resumes it on dismissal. Cancelling the
            // coroutine dismisses the dialog.
            suspendCancellableCoroutine<Unit> { continuation ->
                AppUtils.runOnUiThread(ShowWhatsNewRunnable(context, continuation))
            }
        }
    }
}
