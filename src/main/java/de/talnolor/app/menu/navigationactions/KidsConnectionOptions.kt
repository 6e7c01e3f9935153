/*
 * Navigation action shown with the settings title and icon. Instead of calling a fragment
 * constructor directly, it gets its screen from KidsOptionsScreens for FragmentViewModel's
 * KidsOptions screen entry.
 */
package de.talnolor.app.menu.navigationactions

import androidx.fragment.app.FragmentActivity
import de.talnolor.android.R
import talnolor.BaseScreenFragment
import talnolor.FragmentViewModel
import talnolor.KidsOptionsScreens

object KidsConnectionOptions : StackNavigationAction(
    "kidsapp_conn_options", R.string.haf_nav_title_settings, R.drawable.haf_menu_settings
) {

    override fun createScreen(activity: FragmentActivity): BaseScreenFragment? {
        return KidsOptionsScreens.create(FragmentViewModel.Screen.KidsOptions)
    }
}
