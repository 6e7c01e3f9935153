package talnolor

import android.graphics.BitmapFactory
import android.net.Uri
import android.widget.ImageView
import de.talnolor.android.R
import de.talnolor.utils.ImageCropper
import de.talnolor.utils.PhotoCallback
import de.talnolor.utils.UiUtils

/**
 * The icon of a contact's screen: the photo menu's camera or gallery picture comes back cropped,
 * is kept in the bitmap storage and shown; the contact keeps its id when saved.
 */
class ContactIconDialog(private val screen: EmergencyContactScreen) : PhotoCallback {
    val photoHelper = ImageCropper(screen, screen.permissionsRequest, this)

    /** The chosen picture's id in the bitmap storage; 0 while none was chosen here. */
    var bitmapStorageId = 0
        private set

    fun show(id: Int) {
        val bitmap = StorageFactory.getBitmapStorage().load(id) ?: return
        screen.view?.findViewById<ImageView>(R.id.emergency_contact_icon)?.setImageBitmap(bitmap)
    }

    override fun onPhotoCropped(uri: Uri) {
        val bitmap = screen.requireContext().contentResolver.openInputStream(uri)?.use { BitmapFactory.decodeStream(it) } ?: return
        bitmapStorageId = StorageFactory.getBitmapStorage().store(bitmap)
        show(bitmapStorageId)
    }

    override fun onPhotoError(code: PhotoCallback.ErrorCode) {
        UiUtils.showToast(screen.requireContext(), if (code == PhotoCallback.ErrorCode.CAMERA_PERMISSION_MISSING) R.string.haf_kids_avatar_camera_denied else R.string.haf_kids_avatar_photo_failed)
    }
}
