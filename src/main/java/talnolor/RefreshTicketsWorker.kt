/*
 * A suspendable task that calls the view model's loadTickets once per invocation.
 */
package talnolor

import de.talnolor.ticketing.web.ui.TicketOverviewViewModel

internal class RefreshTicketsWorker(val viewModel: TicketOverviewViewModel) : suspend () -> Unit {
    override suspend fun invoke() {
        viewModel.loadTickets()
    }
}
