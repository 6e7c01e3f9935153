/*
 * A callable that first resets every board handle. It then gathers the handles of resolved
 * navigation handlers from the hints and from every observer entry, and passes the combined list
 * to each listener.
 */
package talnolor

class StationBoardJourneyUpdater(val board: ViewNavigation) : () -> Unit {
    override fun invoke() {
        board.handles.forEach { it.reset() }
        val triggerHandles = board.observers.values.flatMap {
            it.entries.flatMap { missionEntry ->
                missionEntry.handlers.values.mapNotNull { handler ->
                    (handler as? NavigationHandler.State.Resolved)?.handle
                }
            }
        }
        val hintHandles = board.hints.handlers.values.mapNotNull {
            (it as? NavigationHandler.State.Resolved)?.handle
        }

        // Hint handles come first, followed by the observer handles in iteration order.
        val allHandles = hintHandles + triggerHandles
        board.listeners.forEach {
            it.onHandlesChanged(allHandles)
        }
    }
}
