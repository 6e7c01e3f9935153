/*
 * Handles a click in the user agreement dialog. It sets up a PermissionRequestFlow observed with
 * the context's lifecycle, stores user_agreement as true, and then launches the notification
 * permission request.
 */
package talnolor

import android.Manifest
import android.content.Context
import android.content.DialogInterface
import androidx.activity.result.ActivityResultLauncher
import androidx.lifecycle.LifecycleOwner

class UserAgreementClickListener(context: Context, permissionLauncher: ActivityResultLauncher<Array<String>>) : DialogInterface.OnClickListener {
    private val context: Context
    private val permissionLauncher: ActivityResultLauncher<Array<String>>

    /**
     * The which argument is not checked, so any button this listener is set on records acceptance.
     */
    override fun onClick(dialog: DialogInterface?, which: Int) {
        val pendingPermissions = ManagedPermissions(context)
        // The context must also be a LifecycleOwner, or this cast throws before the agreement is
        // stored.
        PermissionRequestFlow(permissionLauncher, pendingPermissions, null, null).observe(context as LifecycleOwner)
        UserAgreement.set(context, "user_agreement", true)
        permissionLauncher.launch(arrayOf(Manifest.permission.POST_NOTIFICATIONS), null)
    }

    init {
        this.context = context
        this.permissionLauncher = permissionLauncher
    }
}
