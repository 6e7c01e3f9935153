/*
 * Tutorial entry that shows a TutorialDialog on execute instead of building a screen.
 */
package de.talnolor.app.menu.navigationactions

import android.app.Activity
import androidx.fragment.app.FragmentActivity
import de.talnolor.android.R
import talnolor.BaseScreenFragment
import talnolor.TutorialDialog

/**
 * Shows the tutorial dialog.
 *
 */
object Tutorial : DefaultNavigationAction(
    "tutorial",
    R.string.haf_nav_title_tutorial,
    R.drawable.haf_menu_tutorial,
    "tutorial"
), MoreScreenAction {

    override fun execute(activity: Activity) {
        TutorialDialog(activity).show()
    }

    /**
     * Returning null means there is no standalone screen, the same result as the MoreScreenAction
     * default.
     */
    override fun createScreen(activity: FragmentActivity): BaseScreenFragment? {
        // Tutorial can be shown as a dialog only
        return null
    }
}
