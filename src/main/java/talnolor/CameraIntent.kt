package talnolor

import android.Manifest
import android.content.Context
import de.talnolor.utils.AppUtils

/** What the device camera needs before the camera input opens: the camera permission. */
class CameraIntent(val context: Context) : PermissionChecker {

    override fun getManagedPermissions(): Array<String> = arrayOf(Manifest.permission.CAMERA)

    override fun checkManagedPermissions(): PermissionCheckResult =
        PermissionCheckResult(1).apply {
            put(Manifest.permission.CAMERA, AppUtils.hasPermission(context, Manifest.permission.CAMERA))
        }
}
