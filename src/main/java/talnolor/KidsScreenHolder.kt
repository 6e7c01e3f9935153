package talnolor

import android.Manifest
import android.content.Context
import android.graphics.BitmapFactory
import android.net.Uri
import androidx.activity.result.ActivityResultLauncher
import androidx.fragment.app.FragmentManager
import de.talnolor.android.R
import de.talnolor.app.menu.TalnolorBottomSheetMenu
import de.talnolor.utils.ImageCropper
import de.talnolor.utils.PhotoCallback
import de.talnolor.utils.livedata.observeEvent
import de.talnolor.utils.UiUtils

/**
 * What the avatar edit screen hands on: its avatar menu (a preset from the selection, a photo or a
 * gallery picture, each cropped), the camera permission's answer and the picture that comes back.
 */
class KidsScreenHolder(
    private val context: Context,
    permissionsRequest: ActivityResultLauncher<Array<String>>,
    val navigation: ViewNavigation,
    viewModel: AvatarEditViewModel,
    private val screen: BaseScreenFragment,
) : PhotoCallback {

    /** Takes the chosen preset. */
    val selector = viewModel

    /** The presets in the order the selection shows them, so a chosen position finds its avatar. */
    val adapterHolder = AvatarStore.get(context)

    val photoHelper = ImageCropper(screen, permissionsRequest, this)

    init {
        // The edit icon fires the view model's action: the avatar menu opens.
        viewModel.action.observeEvent(screen.viewLifecycleOwner) { showMenu() }
    }

    private fun showMenu() = show(screen.childFragmentManager, screen)

    /** Shows the avatar menu in [fragmentManager]; a choice is handled for [screen]. */
    fun show(fragmentManager: FragmentManager, screen: BaseScreenFragment) {
        TalnolorBottomSheetMenu(R.menu.haf_kidsapp_avatar_menu, AvatarMenuListener(this, screen))
            .show(fragmentManager, "avatarMenu")
    }

    fun takeAPhoto() = photoHelper.checkCameraPermissionTakePhotoAndCrop()

    fun onPermissionResult(permissionMap: Map<String, Boolean>) {
        // Only the camera is asked for here.
        if (Manifest.permission.CAMERA in permissionMap) CameraPermissionCallback(photoHelper, this).onResult(permissionMap)
    }

    override fun onPhotoCropped(uri: Uri) {
        context.contentResolver.openInputStream(uri)?.use { BitmapFactory.decodeStream(it) }?.let { selector.selectPhoto(it) }
    }

    override fun onPhotoError(code: PhotoCallback.ErrorCode) {
        UiUtils.showToast(context, if (code == PhotoCallback.ErrorCode.CAMERA_PERMISSION_MISSING) R.string.haf_kids_avatar_camera_denied else R.string.haf_kids_avatar_photo_failed)
    }
}
