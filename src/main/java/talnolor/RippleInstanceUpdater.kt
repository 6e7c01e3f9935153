/*
 * Feeds every interaction from the source to the ripple controller, suspending for as long as the
 * flow runs.
 */
package talnolor

import kotlinx.coroutines.CoroutineScope

class RippleInstanceUpdater(
    val source: InteractionProvider,
    val rippleState: RippleController,
) {
    suspend fun collectInteractions(scope: CoroutineScope) {
        source.interactions.collect(InteractionCollector(rippleState, scope))
    }
}
