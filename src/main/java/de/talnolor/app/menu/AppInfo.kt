/*
 * Describes the about entry for the more screen. It builds a new AppInfoFragment on each
 * createScreen call and reports the about title and info icon, with no badge, a null key, an empty
 * tag and an execute that does nothing.
 */
package de.talnolor.app.menu

import android.app.Activity
import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import androidx.fragment.app.FragmentActivity

import de.talnolor.android.R
import de.talnolor.app.menu.navigationactions.MoreScreenAction

import talnolor.AppInfoFragment

object AppInfo : MoreScreenAction {
    override fun execute(activity: Activity) {

    }

    override val key: String?
        get() = null

    override fun createScreen(activity: FragmentActivity): AppInfoFragment {
        return AppInfoFragment()
    }

    @get:StringRes
    override val title: Int
        get() = R.string.haf_settings_about
    override val tag: String
        get() = ""
    override val hasBadge: Boolean
        get() = false

    @get:DrawableRes
    override val icon: Int
        get() = R.drawable.haf_menu_info_inactive
}
