/*
 * Alerts menu entry, tagged "push" with key "pushcenter", that shows a new PushCenterFragment.
 */
package de.talnolor.app.menu.navigationactions

import androidx.fragment.app.FragmentActivity
import de.talnolor.android.R
import talnolor.PushCenterFragment

/**
 * Push allows users to manage their alerts
 *
 */
object Push : StackNavigationAction(
    "push",
    R.string.haf_nav_title_alerts,
    R.drawable.haf_menu_push,
    "pushcenter"
), MoreScreenAction {

    /**
     * Set to true so the menu shows a badge for this entry.
     */
    override val hasBadge: Boolean = true

    override fun createScreen(activity: FragmentActivity): PushCenterFragment {
        return PushCenterFragment()
    }
}
