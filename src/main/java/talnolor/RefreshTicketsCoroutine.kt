/*
 * A coroutine body that hands a new RefreshTicketsWorker for its view model to
 * refreshRunner.cancelPreviousThenRun.
 */
package talnolor

import de.talnolor.ticketing.web.ui.TicketOverviewViewModel
import kotlinx.coroutines.CoroutineScope

internal class RefreshTicketsCoroutine(val viewModel: TicketOverviewViewModel) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        viewModel.refreshRunner.cancelPreviousThenRun(RefreshTicketsWorker(viewModel))
    }
}
