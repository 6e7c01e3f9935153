/*
 * Navigation action tagged login, with icon 0, that creates a fresh LoginFragment each time its
 * screen is requested.
 */
package de.talnolor.app.menu.navigationactions

import androidx.fragment.app.FragmentActivity
import de.talnolor.android.R
import talnolor.BaseScreenFragment
import talnolor.LoginFragment

object Login : StackNavigationAction("login", R.string.haf_nav_title_login, 0) {
    override fun createScreen(activity: FragmentActivity): BaseScreenFragment? {
        return LoginFragment()
    }
}
