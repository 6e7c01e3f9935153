/*
 * Ticket menu entry that builds no stack screen. Instead, execute opens the tickets screen through
 * a TicketEosConnector and then, on a TalnolorApp activity, runs TicketShopRunnable. populate only
 * delegates to execute.
 */
package de.talnolor.app.menu.navigationactions

import android.app.Activity
import androidx.fragment.app.FragmentActivity
import de.talnolor.android.R
import de.talnolor.main.TalnolorApp
import de.talnolor.ticketing.TicketEosConnector
import de.talnolor.utils.AppUtils
import de.talnolor.app.MainConfig
import talnolor.NavigationExecutor
import talnolor.ViewNavigation
import talnolor.TicketShopRunnable
import talnolor.TicketingHelper

/**
 * The ticket shop starts the shop depending on the activated ticket shop
 *
 */
object TicketShop : DefaultNavigationAction(
    "ticket_shop",
    R.string.haf_nav_title_tickets,
    R.drawable.haf_menu_tickets,
    "ticketshop"
), NavigationExecutor {

    override fun execute(activity: Activity) {
        when {
            // The checks run in order and at most one branch fires; both branches create the same
            // connector type and call it the same way.
            TicketingHelper.isTicketingSupported(2) -> {
                val connector = TicketingHelper.createConnector(TicketEosConnector::class.java)

                // createConnector may return null; then no tickets screen is shown, but the
                // runnable below still runs.
                if (connector != null) {
                    // TICKETS_SHOW_SCREEN is passed on to showTicketsScreen, defaulting to 1.
                    val showScreen = MainConfig.instance
                            .getInt("TICKETS_SHOW_SCREEN", 1)

                    connector.showTicketsScreen(activity, showScreen)
                }
            }
            TicketingHelper.isTicketingSupported(3) -> {
                // EOS
                val connector = TicketingHelper.createConnector(TicketEosConnector::class.java)

                if (connector != null) {
                    val showScreen = MainConfig.instance
                            .getInt("TICKETS_SHOW_SCREEN", 1)

                    connector.showTicketsScreen(activity, showScreen)
                }
            }
        }

        (activity as? TalnolorApp)?.let {
            // Runs only when the activity is a TalnolorApp, and blocks until the runnable has
            // finished on the UI thread.
            AppUtils.runOnUiThreadAndWait(TicketShopRunnable(it, tag))
        }
    }

    /**
     * screenNavigation is ignored, so this entry never changes the view.
     */
    override fun populate(activity: FragmentActivity, screenNavigation: ViewNavigation) {
        execute(activity)
    }
}
