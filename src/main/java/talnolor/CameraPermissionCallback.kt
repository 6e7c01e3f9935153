/*
 * Handles a permission-request result map: it starts the cropper's camera launch unless the camera
 * permission is denied, and otherwise reports a missing-camera-permission error to the photo
 * callback.
 */
package talnolor

import android.Manifest
import de.talnolor.utils.ImageCropper
import de.talnolor.utils.PhotoCallback

class CameraPermissionCallback(
    private val cropper: ImageCropper,
    private val callback: PhotoCallback
) : Callback {
    override fun onResult(result: Any?) {
        val permissions = result as Map<*, *>
        // Only an explicit false counts as denial, so a missing key or a null value still launches
        // the camera.
        if (permissions[Manifest.permission.CAMERA] != false) {
            cropper.launch(true, false)
        } else {
            callback
                .onPhotoError(PhotoCallback.ErrorCode.CAMERA_PERMISSION_MISSING)
        }
    }
}
