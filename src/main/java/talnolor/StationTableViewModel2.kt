package talnolor

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import de.talnolor.utils.livedata.Event

/** Asks the request form to search (true: offline), e.g. for a history entry that the history tabs put into the form. */
class StationTableViewModel2 : ViewModel() {
    val searchEvent: LiveData<Event<Boolean>> = MutableLiveData()
}

/** What the history tabs of the request form may reach of the form. */
class HistoryViewModelWrapper(private val viewModel: StationTableViewModel2)
