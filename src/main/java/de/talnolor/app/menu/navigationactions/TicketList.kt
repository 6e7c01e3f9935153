package de.talnolor.app.menu.navigationactions

import androidx.fragment.app.FragmentActivity
import de.talnolor.android.R
import talnolor.BaseScreenFragment
import talnolor.TicketListFragment

/** The user's tickets: the list of the stored entitlements (TicketListFragment). */
object TicketList : StackNavigationAction("ticket_list", R.string.haf_nav_title_my_tickets, R.drawable.haf_menu_tickets) {
    override fun createScreen(activity: FragmentActivity): BaseScreenFragment = TicketListFragment()
}
