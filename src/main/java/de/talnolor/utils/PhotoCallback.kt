package de.talnolor.utils

import android.net.Uri

/** Hears where a photo taken or picked through the [ImageCropper] ended up. */
interface PhotoCallback {

    enum class ErrorCode { CAMERA_PERMISSION_MISSING, CROP_FAILED }

    /** The cropped picture, written by the cropper to [uri]. */
    fun onPhotoCropped(uri: Uri)

    fun onPhotoError(code: ErrorCode)
}
