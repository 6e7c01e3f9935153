/*
 * Imprint navigation action that also counts as a MoreScreenAction and builds its screen as the
 * web view returned by AppInfoUtils for the activity.
 */
package de.talnolor.app.menu.navigationactions

import androidx.fragment.app.FragmentActivity
import de.talnolor.android.R
import de.talnolor.utils.AppInfoUtils
import talnolor.BaseScreenFragment

object Info : StackNavigationAction("info", R.string.haf_nav_title_imprint, R.drawable.haf_menu_impressum, "info"), MoreScreenAction {
    override fun createScreen(activity: FragmentActivity): BaseScreenFragment? {
        return AppInfoUtils.createWebview(activity)
    }
}
