/*
 * Wraps an EventGroup callback so each call first sets the shared loading LiveData to false, then
 * forwards the group.
 */
package talnolor

import androidx.lifecycle.MutableLiveData
import de.talnolor.data.request.events.EventGroup

class EventGroupLoadHandler(
    private val callback: (EventGroup) -> Unit,
    private val loadingState: MutableLiveData<Boolean>
) : (EventGroup) -> Unit {
    override fun invoke(param: EventGroup) {
        loadingState.value = false
        callback(param)
    }
}
