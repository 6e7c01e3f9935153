package de.talnolor.utils

import android.Manifest
import android.content.pm.PackageManager
import androidx.activity.result.ActivityResultLauncher
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import com.canhub.cropper.CropImage
import com.canhub.cropper.CropImageContract
import com.canhub.cropper.CropImageContractOptions
import com.canhub.cropper.CropImageOptions
import com.canhub.cropper.CropImageView

/**
 * Opens the cropper library's activity on a photo from the camera or the gallery; the square,
 * round-framed result goes to [callback]. Registered with [fragment], so it is made before the
 * fragment starts.
 */
class ImageCropper(
    private val fragment: Fragment,
    private val permissionsRequest: ActivityResultLauncher<Array<String>>,
    private val callback: PhotoCallback,
) {

    private val crop = fragment.registerForActivityResult(CropImageContract()) { result ->
        val uri = result.uriContent
        // Backing out of the cropper is no error.
        if (result.isSuccessful && uri != null) callback.onPhotoCropped(uri)
        else if (result !is CropImage.CancelledResult) callback.onPhotoError(PhotoCallback.ErrorCode.CROP_FAILED)
    }

    /** Without the camera permission it is asked for; the screen's permission result goes on from there. */
    fun checkCameraPermissionTakePhotoAndCrop() {
        if (ContextCompat.checkSelfPermission(fragment.requireContext(), Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED) {
            launch(true, false)
        } else {
            permissionsRequest.launch(arrayOf(Manifest.permission.CAMERA))
        }
    }

    fun chooseGalleryPhotoAndCrop() = launch(false, true)

    fun launch(includeCamera: Boolean, includeGallery: Boolean) {
        crop.launch(CropImageContractOptions(null, CropImageOptions(
            imageSourceIncludeGallery = includeGallery,
            imageSourceIncludeCamera = includeCamera,
            cropShape = CropImageView.CropShape.OVAL,
            fixAspectRatio = true,
        )))
    }
}
