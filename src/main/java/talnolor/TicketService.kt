package talnolor

import android.content.Context

import de.talnolor.ticketing.TicketEosConnector

internal class TicketService(val context: Context) {
    /**
     * The connector may be null, so callers must handle its absence.
     */
    val connector: TicketEosConnector? = TicketingHelper.createConnector(TicketEosConnector::class.java)

    /**
     * The status flow is built once when this object is constructed, with the builder holding this
     * service.
     */
    val ticketStatusFlow = FlowTransforms.transform(FlowBuilder.create(TicketStatusFlowBuilder(this, null)), TicketStatusMapper)
}
