/*
 * Opens the connection overview for a push subscription once AppHolder.initialize has finished,
 * with a cancelable progress dialog shown meanwhile. The work runs in the activity's
 * lifecycleScope. The dialog held in progressDialog is replaced at the start and is dismissed and
 * cleared at the end, whether initialization succeeds or fails.
 */
package talnolor

import android.widget.Toast
import androidx.activity.ComponentActivity
import androidx.appcompat.app.AlertDialog
import androidx.lifecycle.lifecycleScope
import de.talnolor.android.R
import de.talnolor.app.MainConfig
import de.talnolor.app.menu.navigationactions.Push
import de.talnolor.data.IntervalPushAbo
import de.talnolor.utils.UiUtils
import kotlinx.coroutines.launch

internal fun SubscriptionDialog.tryShowOverview(
    activity: ComponentActivity,
    abo: IntervalPushAbo,
    viewNavigation: ViewNavigation,
) {
    activity.lifecycleScope.launch {
        val progressMessage = activity.getString(R.string.haf_universallink_wait)
        // Cancelling the progress dialog passes control to CancelOnDismiss, which is given this
        // coroutine scope.
        val onDismisser = CancelOnDismiss(this)

        // Dismisses any dialog left from an earlier call, so only one progress dialog is open at a
        // time.
        progressDialog?.dismiss()

        progressDialog = AlertDialog.Builder(activity).apply {
            setMessage(progressMessage)
            setCancelable(true)
            setOnCancelListener(onDismisser)
        }.show()

        val sotIntent = AppHolder.initialize(activity)

        // On success with no pendingRequest, nothing is shown. Otherwise the overview opens, and
        // its last flag is true unless PUSH_ALTERNATIVES_USE_SOT is set. On failure, the error
        // message is shown as a long toast.
        sotIntent.fold(
            onSuccess = {
                val pendingRequest = pendingRequest ?: return@fold

                updateRequest()
                val arguments = ConnectionOverviewScreen.Arguments.createArguments(
                    pendingRequest,
                    false,
                    false,
                    abo,
                    false,
                    !MainConfig.instance.getBoolean("PUSH_ALTERNATIVES_USE_SOT", false),
                )

                viewNavigation.show(ConnectionOverviewScreen().apply { this.arguments = arguments }, Push, 7)
            },
            onFailure = {
                UiUtils.showToast(activity, it.message, Toast.LENGTH_LONG)
            }
        )

        progressDialog?.dismiss()
        progressDialog = null
    }
}
