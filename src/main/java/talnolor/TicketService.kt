/*
 * Holds a ticketing connector from TicketingHelper, which may be null, and a cold flow of ticket
 * statuses passed through TicketStatusMapper.
 */
package talnolor

import android.content.Context

import de.talnolor.ticketing.TicketEosConnector
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.map

internal class TicketService(val context: Context) {
    val connector: TicketEosConnector? = TicketingHelper.createConnector(TicketEosConnector::class.java)

    /**
     * The flow builder runs again for each collector.
     */
    val ticketStatusFlow = flow(TicketStatusFlowBuilder(this, null)).map(TicketStatusMapper)
}
