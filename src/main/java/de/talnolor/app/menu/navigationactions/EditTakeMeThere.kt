/*
 * Navigation action tagged editTakeMe that creates a new EditTakeMeThereFragment each time its
 * screen is requested, reusing the favorites icon.
 */
package de.talnolor.app.menu.navigationactions

import androidx.fragment.app.FragmentActivity
import de.talnolor.android.R
import talnolor.BaseScreenFragment
import talnolor.EditTakeMeThereFragment

object EditTakeMeThere : StackNavigationAction("editTakeMe", R.string.haf_nav_title_edit_take_me, R.drawable.haf_menu_favorites) {
    override fun createScreen(activity: FragmentActivity): BaseScreenFragment? {
        return EditTakeMeThereFragment()
    }
}
