package talnolor

import android.content.Context
import androidx.annotation.StringRes
import androidx.appcompat.app.AlertDialog
import de.talnolor.android.R

/**
 * Asks the user to accept the push user agreement. Accepting records it (UserAgreement), then
 * runs what waited for it; declining leaves both undone.
 */
class AgreementDialog(private val context: Context?, @StringRes private val title: Int, @StringRes private val message: Int) {
    fun show(onAccept: Runnable) {
        val context = requireNotNull(context) { "the dialog needs the screen's context" }
        AlertDialog.Builder(context)
            .setTitle(title)
            .setMessage(message)
            .setPositiveButton(R.string.haf_accept) { dialog, which ->
                // On the app's screens the acceptance also asks for the notification permission.
                if (context is BaseActivity) {
                    UserAgreementClickListener(context, context.permissionLauncher).onClick(dialog, which)
                } else {
                    UserAgreement.set(context, "user_agreement", true)
                }
                onAccept.run()
            }
            .setNegativeButton(R.string.haf_cancel, null)
            .show()
    }
}
