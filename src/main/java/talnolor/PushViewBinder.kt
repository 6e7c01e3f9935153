/*
 * Tells the user in a long snackbar that notices lack the notification permission, offering an
 * action that opens this app's notification settings.
 */
package talnolor

import android.content.Intent
import android.provider.Settings
import android.view.View
import com.google.android.material.snackbar.Snackbar
import de.talnolor.android.R
import de.talnolor.utils.material.SnackbarUtils

object PushViewBinder {

    fun showNotificationPermissionSnackbar(view: View?) {
        // A null view shows nothing.
        view ?: return
        SnackbarUtils.createSnackbar(
            view,
            R.string.haf_permission_notification_snackbar,
            Snackbar.LENGTH_LONG
        )?.apply {
            setAction(R.string.haf_permission_notification_settings) {
                // The package extra makes the system open this app's own notification page.
                val intent = Intent(Settings.ACTION_APP_NOTIFICATION_SETTINGS)
                    .putExtra(Settings.EXTRA_APP_PACKAGE, it.context.packageName)
                it.context.startActivity(intent)
            }
            show()
        }
    }
}
