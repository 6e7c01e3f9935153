/*
 * Maps each ActionResult from the upstream flow to its isLoading flag, emitting one Boolean per
 * upstream value in order.
 */
package talnolor

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class MainGroupLoadingFlow(private val upstream: Flow<ActionResult>) : Flow<Boolean> {
    override suspend fun collect(collector: FlowCollector<Boolean>) {
        upstream.collect {
            collector.emit(it.isLoading)
        }
    }
}
