package talnolor

import android.view.View
import android.os.Bundle
import androidx.recyclerview.widget.RecyclerView
import de.talnolor.android.R
import de.talnolor.app.dataflow.FragmentResultManager
import de.talnolor.main.TalnolorApp
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

/**
 * The avatar selection, opened from a kids screen as AvatarMenuListener opens it (nothing in the build
 * creates that listener yet): the chosen avatar is kept and highlighted when the selection opens again.
 */
@RunWith(RobolectricTestRunner::class)
class AvatarTest {

    private val controller = Robolectric.buildActivity(TalnolorApp::class.java).setup()
    private val activity get() = controller.get()

    private fun openSelection(): List<View> {
        val kids = activity.screen<KidsFavoritesFragment>()!!
        kids.getNavController().show(AvatarSelectFragment().apply {
            arguments = Bundle().apply { putString("REQUEST_KEY", "REQUEST_PICK_AVATAR") }
        }, 7)
        waitFor { activity.screen<AvatarSelectFragment>() != null }
        val list = activity.screen<AvatarSelectFragment>()!!.requireView().findViewById<RecyclerView>(R.id.kidsapp_avatar_selection)
        list.measure(0, 0); list.layout(0, 0, 1080, 2000)
        return (0 until list.childCount).map { list.getChildAt(it) }
    }

    @Test
    fun theChosenAvatarIsSavedAndHighlightedWhenTheSelectionOpensAgain() {
        controller.openEntry("kidsapp_favorites")
        var picked = -1
        FragmentResultManager.registerListener("REQUEST_PICK_AVATAR", activity.screen<KidsFavoritesFragment>()!!) { result, _ ->
            picked = result.getInt("RESULT_SELECTED_POSITION")
        }
        val avatars = openSelection()
        assertEquals(3, avatars.size)
        activity.screen<AvatarSelectFragment>()!!.requireView().findViewById<View>(R.id.kidsapp_button_avatar_confirm).performClick()
        assertNull("nothing chosen, nothing kept", AvatarStore.Companion.get(activity).get("KEY_AVATAR_NAME"))

        avatars[1].performClick()
        activity.screen<AvatarSelectFragment>()!!.requireView().findViewById<View>(R.id.kidsapp_button_avatar_confirm).performClick()
        waitFor { activity.screen<AvatarSelectFragment>() == null && picked == 1 }
        assertEquals("haf_avatar_fox", AvatarStore.Companion.get(activity).get("KEY_AVATAR_NAME"))
        assertEquals(1, picked)

        val again = openSelection()
        assertNotNull(again[1].background)
        assertNull(again[0].background)
    }
}
