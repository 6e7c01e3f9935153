package talnolor

import android.app.Activity
import androidx.appcompat.app.AlertDialog
import de.talnolor.android.R

/**
 * Asks before signing out; yes signs out through the sign-in module (its de.talnolor.auth.LOGOUT),
 * which does nothing when the build has no sign-in.
 */
class LogoutDialog(private val activity: Activity) {
    fun show() {
        AlertDialog.Builder(activity)
            .setMessage(R.string.haf_logout_question)
            .setPositiveButton(R.string.haf_yes) { _, _ ->
                @Suppress("UNCHECKED_CAST")
                (TokenStore.get(activity, "de.talnolor.auth.LOGOUT", null) as (() -> Unit)?)?.invoke()
            }
            .setNegativeButton(R.string.haf_no, null)
            .show()
    }
}
