package talnolor

import android.util.Log

/**
 * The flow's answer for the contacts sheet; the sheet itself shows the way to the settings on a
 * refusal (PermissionResultHandler), so a refusal is only noted here.
 */
class PermissionErrorHandler : PermissionRequestFlow.ResultListener {
    override fun onPermissionResult(allGranted: Boolean) {
        if (!allGranted) Log.i("PermissionErrorHandler", "contacts permission refused")
    }
}
