/*
 * Settings menu entry that builds a new SettingsScreen on every call, usable both in the bottom
 * stack and as a MoreScreenAction.
 */
package de.talnolor.app.menu.navigationactions

import androidx.fragment.app.FragmentActivity
import de.talnolor.android.R
import talnolor.SettingsScreen

/**
 * Settings displays the settings
 *
 */
object Settings : StackNavigationAction(
    "settings",
    R.string.haf_nav_title_settings,
    R.drawable.haf_menu_settings,
    "settings"
), MoreScreenAction {

    override fun createScreen(activity: FragmentActivity): SettingsScreen {
        return SettingsScreen()
    }
}
