package talnolor

import android.view.View
import androidx.lifecycle.lifecycleScope
import kotlinx.coroutines.launch

/** "Continue" on the contacts permission sheet: the system is asked for the permission. */
class ContinueClickListener(val dialog: ContactPermissionInfoDialog) : View.OnClickListener {
    override fun onClick(v: View?) {
        dialog.lifecycleScope.launch { ContactPermissionInfoDialog.ContactPermissionCollector(dialog).collect() }
    }
}
