/*
 * Handles the avatar navigation menu of a kids screen. Choosing an avatar opens
 * AvatarSelectFragment, and the camera and gallery items hand off to the owner's photo helper.
 */
package talnolor

import android.view.MenuItem
import androidx.core.os.bundleOf
import com.google.android.material.navigation.NavigationView
import de.talnolor.android.R
import de.talnolor.app.dataflow.FragmentResultManager

class AvatarMenuListener(
        private val owner: KidsScreenHolder,
        private val screen: BaseScreenFragment) : NavigationView.OnNavigationItemSelectedListener {
    override fun onNavigationItemSelected(menuItem: MenuItem): Boolean {
        val id = menuItem.itemId

        if (id == R.id.kidsapp_action_choose_avatar) {
            // The listener is registered on screen under REQUEST_PICK_AVATAR before the picker is
            // shown, and the same key is passed as REQUEST_KEY, so the picker's result reaches
            // SelectionResultListener.
            FragmentResultManager.registerListener("REQUEST_PICK_AVATAR", screen, SelectionResultListener(owner))
            val fragment = AvatarSelectFragment()
            fragment.arguments = bundleOf(
                    Pair("REQUEST_KEY", "REQUEST_PICK_AVATAR"))
            owner.navigation.show(fragment, null, 7)
        } else if (id == R.id.kidsapp_action_camera) {
            owner.photoHelper.checkCameraPermissionTakePhotoAndCrop()
        } else if (id == R.id.kidsapp_action_gallery) {
            owner.photoHelper.chooseGalleryPhotoAndCrop()
        }
        // Returns true for every item, including ids not handled above.
        return true
    }
}
