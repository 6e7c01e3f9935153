/*
 * Handles the result of a multiple-permission request for the contacts info sheet. If
 * READ_CONTACTS is granted, the sheet closes. Otherwise the app records that contacts access
 * should not be asked for again, and the sheet switches from its allow-access controls to its
 * settings controls.
 */
package talnolor

import androidx.activity.result.ActivityResultCallback
import androidx.constraintlayout.widget.Group
import de.talnolor.utils.ViewUtils

public class PermissionResultHandler(
    public val owner: ContactPermissionInfoDialog
) : ActivityResultCallback<Map<String, Boolean>> {

    public override fun onActivityResult(result: Map<String, Boolean>) {
        val permissions: Map<*, *> = result as Map<*, *>
        val dialog: ContactPermissionInfoDialog = owner
        // Comparing with true treats a missing key the same as a denial.
        if (permissions["android.permission.READ_CONTACTS"] == true)
            dialog.dismiss()
        else {
            // Denied once, the sheet points to the settings from then on.
            PermissionStore(dialog.requireContext()).setShouldAsk(Permission.CONTACTS, false)
            val allowAccessGroup: Group? = dialog.allowAccessGroup
            if (allowAccessGroup != null)
                ViewUtils.setVisible(allowAccessGroup, false)
            val accessSettingsGroup: Group? = dialog.accessSettingsGroup
            if (accessSettingsGroup != null)
                ViewUtils.setVisible(accessSettingsGroup, true)
        }
    }
}
