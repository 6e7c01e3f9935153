package talnolor

import de.talnolor.data.request.events.EventGroup

/**
 * Clears the loading flag before the callback runs, so the callback sees loading finished.
 */
class EventGroupLoadHandler(
    private val callback: (EventGroup) -> Unit,
    private val loadingState: LoadingState<Boolean>
) : (EventGroup) -> Unit {
    override fun invoke(param: EventGroup) {
        loadingState.value = false
        callback(param)
    }
}
