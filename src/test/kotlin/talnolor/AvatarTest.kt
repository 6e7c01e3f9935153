/*
 * Robolectric tests of the kids avatar flow across the kids favorites screen, the avatar edit
 * screen with its bottom-sheet menu, the avatar selection and the image cropper. Each test
 * instance builds its own TalnolorApp after freshViewModelFactory() has run. openEditMenu walks
 * from the favorites entry to a chosen menu item, selection() lays out the avatar list, and save()
 * clicks Save and waits for the edit screen to close. A chosen avatar stays on the edit screen
 * only until Save writes it to AvatarStore, which a later favorites screen reads. Activity results
 * and permission answers are fed back by hand through the activity's shadow.
 */
package talnolor

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.drawable.BitmapDrawable
import android.graphics.Rect
import android.net.Uri
import android.os.Looper
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.RecyclerView
import com.canhub.cropper.CropImage
import com.canhub.cropper.CropImageActivity
import com.canhub.cropper.CropImageOptions
import com.google.android.material.navigation.NavigationView
import de.talnolor.android.R
import de.talnolor.app.menu.TalnolorBottomSheetMenu
import de.talnolor.main.TalnolorApp
import java.io.File
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast

/**
 * The kids avatar: the kids favorites show it, a tap edits it; the edit screen's menu opens the
 * selection or the cropper, and Save keeps what was chosen.
 */
@RunWith(RobolectricTestRunner::class)
class AvatarTest {

    /**
     * JUnit creates a new instance for each test method, so this initializer gives every test its
     * own activity, built after freshViewModelFactory().
     */
    private val controller = run {
        freshViewModelFactory()
        Robolectric.buildActivity(TalnolorApp::class.java).setup()
    }
    /**
     * Getters read the controller on each use because recreate() replaces the activity; edit
     * throws if no AvatarEditFragment is shown.
     */
    private val activity get() = controller.get()
    private val edit get() = activity.screen<AvatarEditFragment>()!!.requireView()

    private fun openEditMenu(item: Int) {
        controller.openEntry("kidsapp_favorites")
        activity.screen<KidsFavoritesFragment>()!!.requireView().findViewById<View>(R.id.kidsapp_avatar).performClick()
        waitFor { activity.screen<AvatarEditFragment>() != null }
        edit.findViewById<View>(R.id.kidsapp_avatar_edit_icon).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        // The menu is found by its tag in the edit screen's child fragment manager, not in the
        // activity's.
        val menu = activity.screen<AvatarEditFragment>()!!.childFragmentManager.findFragmentByTag("avatarMenu") as TalnolorBottomSheetMenu
        // performIdentifierAction runs the item's action as a tap would; the check below requires
        // that the menu closes itself afterwards.
        menu.requireView().findViewById<NavigationView>(R.id.navigation_view).menu.performIdentifierAction(item, 0)
        shadowOf(Looper.getMainLooper()).idle()
        assertFalse(menu.isAdded)
    }

    private fun selection(): List<View> {
        waitFor { activity.screen<AvatarSelectFragment>() != null }
        val list = activity.screen<AvatarSelectFragment>()!!.requireView().findViewById<RecyclerView>(R.id.kidsapp_avatar_selection)
        // measure(0, 0) passes UNSPECIFIED for both dimensions; the layout over 1080 by 2000
        // pixels then makes the list create its rows.
        list.measure(0, 0); list.layout(0, 0, 1080, 2000)
        return (0 until list.childCount).map { list.getChildAt(it) }
    }

    private fun save() {
        // Save must be enabled, which it is only once the edit screen holds something to keep.
        assertTrue(edit.findViewById<View>(R.id.kidsapp_avatar_save_button).isEnabled)
        edit.findViewById<View>(R.id.kidsapp_avatar_save_button).performClick()
        waitFor { activity.screen<AvatarEditFragment>() == null }
    }

    @Test
    fun theEditMenuShownAgainAfterARecreateKeepsItsItems() {
        controller.openEntry("kidsapp_favorites")
        activity.screen<KidsFavoritesFragment>()!!.requireView().findViewById<View>(R.id.kidsapp_avatar).performClick()
        waitFor { activity.screen<AvatarEditFragment>() != null }
        edit.findViewById<View>(R.id.kidsapp_avatar_edit_icon).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        // recreate() destroys and rebuilds the activity; the fragment manager restores the menu
        // under its tag, and its items must be there again.
        controller.recreate()
        shadowOf(Looper.getMainLooper()).idle()
        val menu = activity.screen<AvatarEditFragment>()!!.childFragmentManager.findFragmentByTag("avatarMenu") as TalnolorBottomSheetMenu
        assertNotNull(menu.requireView().findViewById<NavigationView>(R.id.navigation_view).menu.findItem(R.id.kidsapp_action_choose_avatar))
    }

    @Test
    fun theAvatarChosenInTheSelectionIsShownAndKeptWhenSaved() {
        openEditMenu(R.id.kidsapp_action_choose_avatar)
        val avatars = selection()
        // Three avatars are offered; index 1 is the one stored as haf_avatar_fox further down.
        assertEquals(3, avatars.size)
        avatars[1].performClick()
        activity.screen<AvatarSelectFragment>()!!.requireView().findViewById<View>(R.id.kidsapp_button_avatar_confirm).performClick()
        waitFor { activity.screen<AvatarSelectFragment>() == null }
        // Drawables from the same resource are separate objects sharing one constant state, so
        // comparing constantState tells which avatar is shown.
        val fox = AvatarStore.get(activity).avatars[1].drawable!!.constantState
        assertEquals(fox, edit.findViewById<ImageView>(R.id.kidsapp_avatar_icon).drawable.constantState)
        assertNull("kept only when saved", AvatarStore.get(activity).get("KEY_AVATAR_NAME"))
        // Going back with an unsaved choice shows a warning; its negative button keeps the edit
        // screen open, which save() needs.
        activity.onBackPressedDispatcher.onBackPressed()
        val warning = ShadowDialog.getLatestDialog() as AlertDialog
        assertEquals(activity.getString(R.string.haf_kids_dialog_warning), warning.findViewById<TextView>(androidx.appcompat.R.id.alertTitle)!!.text.toString())
        warning.getButton(AlertDialog.BUTTON_NEGATIVE).performClick()
        save()
        assertEquals("haf_avatar_fox", AvatarStore.get(activity).get("KEY_AVATAR_NAME"))

        controller.openEntry("kidsapp_favorites")
        assertEquals(fox, activity.screen<KidsFavoritesFragment>()!!.requireView().findViewById<ImageView>(R.id.kidsapp_avatar).drawable.constantState)
        openEditMenu(R.id.kidsapp_action_choose_avatar)
        val again = selection()
        // The stored avatar is marked in the selection by a background; the others have none.
        assertNotNull(again[1].background)
        assertNull(again[0].background)
    }

    @Test
    fun aGalleryPictureComesBackCroppedFromTheCropperAndIsSavedAsTheAvatar() {
        openEditMenu(R.id.kidsapp_action_gallery)
        // The gallery item starts CropImageActivity for a result instead of picking a picture
        // directly.
        val started = shadowOf(activity).nextStartedActivityForResult
        assertEquals(CropImageActivity::class.java.name, started.intent.component?.className)
        // A real 8 by 8 PNG in the cache directory stands as the cropper's output, so the app has
        // a file to load.
        val cropped = File(activity.cacheDir, "cropped.png").apply {
            outputStream().use { Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, it) }
        }
        val result = CropImage.ActivityResult(null, Uri.fromFile(cropped), null, FloatArray(8), Rect(0, 0, 8, 8), 0, Rect(0, 0, 8, 8), 1)
        // receiveResult hands the result to the activity as if the cropper had finished with
        // RESULT_OK.
        shadowOf(activity).receiveResult(started.intent, Activity.RESULT_OK, Intent().putExtra(CropImage.CROP_IMAGE_EXTRA_RESULT, result))
        waitFor { edit.findViewById<ImageView>(R.id.kidsapp_avatar_icon).drawable is BitmapDrawable }
        assertTrue(edit.findViewById<ImageView>(R.id.kidsapp_avatar_icon).drawable is BitmapDrawable)
        save()
        assertTrue(AvatarStore.get(activity).currentDrawable() is BitmapDrawable)
    }

    @Test
    fun aDeniedCameraPermissionTakesNoPhotoAndSaysWhyAGrantedOneOpensTheCamera() {
        openEditMenu(R.id.kidsapp_action_camera)
        val asked = shadowOf(activity).lastRequestedPermission
        // -1 is PackageManager.PERMISSION_DENIED for the one permission asked for.
        activity.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, intArrayOf(-1))
        assertEquals(activity.getString(R.string.haf_kids_avatar_camera_denied), ShadowToast.getTextOfLatestToast()?.toString())
        // generateSequence drains every intent started for a result until none is left; the
        // cropper must not be among them.
        val started = generateSequence { shadowOf(activity).nextStartedActivityForResult }.map { it.intent.component?.className }
        assertFalse(CropImageActivity::class.java.name in started.toList())

        // Granted, a tap on the avatar takes a photo: the cropper opens on the camera only.
        shadowOf(activity.application).grantPermissions(Manifest.permission.CAMERA)
        edit.findViewById<View>(R.id.kidsapp_avatar_icon).performClick()
        // The cropper's options travel in a bundle inside the intent; camera on and gallery off
        // mean it opens on the camera only.
        val options = shadowOf(activity).nextStartedActivityForResult.intent.getBundleExtra(CropImage.CROP_IMAGE_EXTRA_BUNDLE)!!
            .getParcelable<CropImageOptions>(CropImage.CROP_IMAGE_EXTRA_OPTIONS)!!
        assertTrue(options.imageSourceIncludeCamera && !options.imageSourceIncludeGallery)
    }
}
