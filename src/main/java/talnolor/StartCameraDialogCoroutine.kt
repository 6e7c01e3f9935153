@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package talnolor

import android.Manifest
import de.talnolor.utils.AppUtils

public class StartCameraDialogCoroutine(private val screen: LocationSearchFragment) {
    public suspend fun start() {
        val context = screen.requireContext()
        val intent = CameraIntent(context)
        // Without camera permission, the permission flow gets the camera intent and opens the
        // camera once it is granted (after the screen's resume, which brings the answer), instead
        // of the camera being opened directly.
        if (!AppUtils.hasPermission(context, Manifest.permission.CAMERA)) {
            val request = PermissionRequestFlow(
                screen.permissionsRequest,
                intent,
                null,
                PermissionRequestFlow.ResultListener { granted -> if (granted) screen.handler.post { LocationSearchFragment.openCamera(screen) } }
            )
            request.show(screen)
        } else {
            LocationSearchFragment.openCamera(screen)
        }
    }
}
