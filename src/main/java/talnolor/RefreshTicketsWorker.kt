package talnolor

internal class RefreshTicketsWorker(val viewModel: TicketOverviewViewModel) : suspend () -> Unit {
    override suspend fun invoke() {
        // Suspends until one loadTickets call returns.
        viewModel.loadTickets()
    }
}
