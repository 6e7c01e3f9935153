package talnolor

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import de.talnolor.utils.livedata.Event

/** Asks the request form to search, e.g. when a history entry was put into the form; true searches offline. */
class StationTableViewModel2 : ViewModel() {
    private val search = MutableLiveData<Event<Boolean>>()
    val searchEvent: LiveData<Event<Boolean>> = search

    fun requestSearch(offline: Boolean) {
        search.value = Event(offline)
    }
}

/** What the history tabs of the request form may do with the form. */
class HistoryViewModelWrapper(private val viewModel: StationTableViewModel2) {
    fun search(request: DepartureRequest) {
        DepartureRequestHolder.setRequest(request)
        viewModel.requestSearch(false)
    }
}
