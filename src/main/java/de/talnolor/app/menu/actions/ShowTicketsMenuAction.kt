/*
 * Adds a tickets menu entry. On execution it runs in the activity's lifecycle coroutine scope and
 * asks a shared ticket connector for the valid tickets. It then opens the single ticket directly
 * or, otherwise, a tickets screen, falling back to a ticket list screen if that call throws.
 */
package de.talnolor.app.menu.actions

import androidx.lifecycle.lifecycleScope
import de.talnolor.android.R
import de.talnolor.ticketing.TicketEosConnector
import talnolor.BaseActivity
import talnolor.TicketingHelper
import talnolor.TitledMenuAction
import kotlinx.coroutines.launch

class ShowTicketsMenuAction(private val activity: BaseActivity) : TitledMenuAction(R.string.haf_action_tickets) {
    companion object {
        /**
         * Created once in the companion and shared by every instance; it can be null, and then
         * execute does nothing.
         */
        private val ticketConnector = TicketingHelper.createConnector(TicketEosConnector::class.java)
    }

    init {
        titleResId = R.string.haf_action_tickets
        iconResId = R.drawable.haf_action_ticket_valid
    }

    override val itemId: Int
        get() = R.id.tickets_menu_item

    override val priority: Int
        get() = 0

    override val tooltipKey: String
        get() = activity.getString(R.string.haf_tooltip_ticketbutton_key)

    override fun execute() {
        activity.lifecycleScope.launch {
            val connector = ticketConnector ?: return@launch
            val list = connector.getValidTicketsList(activity)
            // Exactly one valid ticket opens that ticket directly; zero or several tickets both
            // lead to the tickets screen.
            if (list.size == 1)
                (connector.showPurchasedTicket(activity, list[0]))
            else {
                showTickets(connector)
            }
        }
    }

    private fun showTickets(connector: TicketEosConnector) {
        try { // Show tickets screen
            connector.showTicketsScreen(activity, 5)
        } catch (e: Exception) {
            e.printStackTrace()
            connector.showTicketListScreen(activity, false)
        }
    }
}
