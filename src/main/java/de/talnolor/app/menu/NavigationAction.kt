package de.talnolor.app.menu

import android.app.Activity
import androidx.annotation.DrawableRes
import androidx.annotation.StringRes

/**
 * An entry of the navigation menus: identified by its tag, shown with title and icon, and run by
 * [execute] when the user picks it.
 */
interface NavigationAction {
    /** Unique tag; menu entries and deep links find the action by it. */
    val tag: String

    @get:StringRes
    val title: Int

    @get:DrawableRes
    val icon: Int

    /** Key of the action in links and settings, or null when it has none. */
    val key: String?

    val hasBadge: Boolean

    fun execute(activity: Activity)
}
