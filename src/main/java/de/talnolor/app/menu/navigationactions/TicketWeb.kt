package de.talnolor.app.menu.navigationactions

import androidx.fragment.app.FragmentActivity
import de.talnolor.android.R
import talnolor.TicketWebScreen

/**
 * TicketWeb shows the ticket shop in a web view
 *
 */
object TicketWeb : StackNavigationAction(
    "webview_ticket_shop",
    R.string.haf_nav_title_tickets,
    R.drawable.haf_menu_tickets
), MoreScreenAction {

    /**
     * A new screen is created on every call, with no arguments.
     */
    override fun createScreen(activity: FragmentActivity): TicketWebScreen {
        return TicketWebScreen()
    }
}
