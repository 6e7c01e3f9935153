/*
 * Navigation action with tag and key events that returns a new EventOverviewFragment whenever its
 * screen is created.
 */
package de.talnolor.app.menu.navigationactions

import androidx.fragment.app.FragmentActivity
import de.talnolor.android.R
import talnolor.BaseScreenFragment
import talnolor.EventOverviewFragment

object Events : StackNavigationAction("events", R.string.haf_nav_title_events, R.drawable.haf_menu_event, "events") {
    override fun createScreen(activity: FragmentActivity): BaseScreenFragment? {
        return EventOverviewFragment()
    }
}
