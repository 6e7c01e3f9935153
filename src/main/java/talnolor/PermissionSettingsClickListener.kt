/*
 * Opens the system permission settings for this app when the view is clicked.
 */
package talnolor

import android.view.View
import de.talnolor.utils.AppUtils

class PermissionSettingsClickListener : View.OnClickListener {
    override fun onClick(v: View) {
        AppUtils.openSystemPermissionSettingsForApp(v.context)
    }
}
