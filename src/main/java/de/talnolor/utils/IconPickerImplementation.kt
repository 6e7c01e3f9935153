/*
 * The picker is wired in this order: selectIcon registers two fragment-result listeners on the
 * host and opens a bottom-sheet menu whose clicks go to TakeMeThereMenuListener. Icon results,
 * initials results, cropped photos and photo errors all end up at the forwarding callback, which
 * passes them to the listener that setCallback stored last. The permission launcher is registered
 * on the host while the object is built. The ImageCropper gets that launcher, with this object as
 * its photo callback.
 */
package de.talnolor.utils

import android.content.Context
import android.graphics.BitmapFactory
import android.net.Uri
import android.view.View
import androidx.activity.result.contract.ActivityResultContracts
import androidx.fragment.app.Fragment
import de.talnolor.app.dataflow.FragmentResultManager
import de.talnolor.app.menu.TalnolorBottomSheetMenu
import de.talnolor.common.R
import talnolor.IconSelectionHost
import talnolor.IconSelectionResultListener
import talnolor.IconSelector
import talnolor.TakeMeThereMenuListener
import talnolor.ViewNavigation
import talnolor.getNavController

/**
 * The icon picker's menu: an icon of the app's (TakeMeThereIconFragment), initials
 * (TakeMeThereInitialsFragment), or a photo from the camera or the gallery, cropped. The chosen
 * icon goes to the callback. [host] receives the results of what it opens, so the picker is made
 * before the host starts.
 */
class IconPickerImplementation(private val context: Context, private val host: Fragment) : IconSelector, IconSelectionHost, PhotoCallback {

    /**
     * Null until setCallback is called; events that arrive before then are dropped by the
     * forwarding callback.
     */
    private var listener: IconSelector.IconCallback? = null

    // Hands every event on to the callback set last
    override val callback = object : IconSelector.IconCallback {
        override fun onIconLoaded(icon: IconSelector.IconWrapper) { listener?.onIconLoaded(icon) }
        override fun onLoadFailed() { listener?.onLoadFailed() }
        override fun onCleared() { listener?.onCleared() }
    }

    /**
     * Fixed keys under which the icon and initials screens report back; selectIcon registers its
     * listeners under them with a non-null assertion.
     */
    val iconRequestKey: String? = "IconPicker.icon"
    val initialsRequestKey: String? = "IconPicker.initials"

    val navigationHandler: ViewNavigation get() = host.getNavController()

    /**
     * The cropper is launched with (true, false) only when every requested permission was granted;
     * any denial goes to onPhotoError, which reports onLoadFailed.
     */
    private val permissionsRequest = host.registerForActivityResult(ActivityResultContracts.RequestMultiplePermissions()) { granted ->
        if (granted.values.all { it }) imageCropper.launch(true, false) else onPhotoError(PhotoCallback.ErrorCode.CAMERA_PERMISSION_MISSING)
    }

    val imageCropper: ImageCropper = ImageCropper(host, permissionsRequest, this)

    override fun setCallback(callback: IconSelector.IconCallback?) {
        listener = callback
    }

    override fun selectIcon(context: Context, view: View, icon: IconSelector.IconWrapper?, iconKey: String?, initials: String?) {
        // Every call registers both listeners again before the menu opens, so the host always
        // listens for the screens the menu can start.
        FragmentResultManager.registerListener(iconRequestKey!!, host, IconSelectionResultListener(this))
        // The initials arrive under the bundle key "TakeMeThereInitialsEditScreen.initials"; a
        // result without it is ignored.
        FragmentResultManager.registerListener(initialsRequestKey!!, host) { result, _ ->
            result.getString("TakeMeThereInitialsEditScreen.initials")?.let { callback.onIconLoaded(IconSelector.IconWrapper(initials = it)) }
        }
        // Without a current icon, the given icon key is wrapped instead, so the menu still
        // receives an icon wrapper.
        val menuListener = TakeMeThereMenuListener(this, icon ?: IconSelector.IconWrapper(iconKey = iconKey), initials, null)
        TalnolorBottomSheetMenu(R.menu.haf_takemethere_icon_menu, menuListener::onMenuItemClick)
            .show(host.parentFragmentManager, "IconPicker.menu")
    }

    override fun onPhotoCropped(uri: Uri) {
        // The stream is closed after decoding; a missing stream or an image that can't be decoded
        // ends in onLoadFailed.
        val bitmap = context.contentResolver.openInputStream(uri)?.use(BitmapFactory::decodeStream)
        if (bitmap != null) callback.onIconLoaded(IconSelector.IconWrapper(bitmap = bitmap)) else callback.onLoadFailed()
    }

    override fun onPhotoError(code: PhotoCallback.ErrorCode) = callback.onLoadFailed()
}
