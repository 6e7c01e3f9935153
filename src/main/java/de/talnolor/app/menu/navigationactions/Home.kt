/*
 * Navigation action with tag home and key homescreen that returns a fresh HomeScreenFragment on
 * each screen request.
 */
package de.talnolor.app.menu.navigationactions

import androidx.fragment.app.FragmentActivity
import de.talnolor.android.R
import talnolor.BaseScreenFragment
import talnolor.HomeScreenFragment

object Home : StackNavigationAction("home", R.string.haf_nav_title_home, R.drawable.haf_menu_home, "homescreen") {
    override fun createScreen(activity: FragmentActivity): BaseScreenFragment? {
        return HomeScreenFragment()
    }
}
