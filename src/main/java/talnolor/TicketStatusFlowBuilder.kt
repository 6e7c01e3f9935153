package talnolor

import kotlinx.coroutines.flow.FlowCollector

/**
 * The tickets bought in the shop library as a flow: [known] first (when the caller has them), then
 * what the service's connector lists now; none without a connector.
 */
internal class TicketStatusFlowBuilder(private val service: TicketService, private val known: List<ProductWrapper>?) :
    suspend (FlowCollector<List<ProductWrapper>>) -> Unit {
    override suspend fun invoke(collector: FlowCollector<List<ProductWrapper>>) {
        known?.let { collector.emit(it) }
        collector.emit(service.connector?.getValidTicketsList(service.context).orEmpty())
    }
}

/** Whether a list of bought tickets holds a valid one (e.g. for the tickets action's state). */
object TicketStatusMapper : suspend (List<ProductWrapper>) -> Boolean {
    override suspend fun invoke(tickets: List<ProductWrapper>): Boolean = tickets.isNotEmpty()
}
