@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package talnolor

import android.Manifest
import de.talnolor.utils.AppUtils

public class StartCameraDialogCoroutine(private val screen: BackHandler) {
    public suspend fun start() {
        val context = screen.context
        val intent = CameraIntent(context)
        // Without camera permission, the permission flow gets the camera intent and callback 3
        // instead of the camera being opened directly.
        if (!AppUtils.hasPermission(context, Manifest.permission.CAMERA)) {
            val request = PermissionRequestFlow(
                screen.permissionsRequest,
                intent,
                null,
                CallbackAdapter(3, screen)
            )
            request.request()
        } else {
            BackHandler.openCamera(screen)
        }
    }
}
