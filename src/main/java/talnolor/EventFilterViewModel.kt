package talnolor

import android.app.Application
import android.content.Context
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import androidx.lifecycle.viewModelScope
import de.talnolor.data.Location
import de.talnolor.utils.livedata.Event
import kotlinx.coroutines.launch

/**
 * State of the events screen, shared by its list and its map: the chosen day and group, and the
 * events of that filter from the served event data.
 */
class EventFilterViewModel(application: Application) : AndroidViewModel(application) {
    val selectedDate = MutableLiveData<TalnolorDateTime?>()
    val selectedGroupId = MutableLiveData<String?>()
    val filter = MutableLiveData<EventFilter>()
    val events = MutableLiveData<List<EventModel>?>()
    val isLoading = MutableLiveData<Boolean>()
    val error = MutableLiveData<RequestError?>()

    /** Compose state, so the screen switches between list and map as soon as it changes. */
    val mapShown: MutableState<Boolean?> = mutableStateOf(false)

    /** The loaded events with their error, as Compose state for a station's events content. */
    var journeyEvents: JourneyEvents? by mutableStateOf(null)
        private set

    /** A location to select on the map (a tapped event's place). */
    val eventLiveData = MutableLiveData<Event<Location>>()

    private val filterObserver = Observer<EventFilter> { load(it) }

    init {
        filter.observeForever(filterObserver)
    }

    /** Shows the events of [date]'s day; the chosen group stays. */
    fun selectDate(context: Context, date: TalnolorDateTime) {
        selectedDate.value = date
        filter.value = EventFilter(date).apply { setGroupId(selectedGroupId.value) }
    }

    private fun load(filter: EventFilter) {
        isLoading.value = true
        viewModelScope.launch {
            val found = ConfigLoader.create(getApplication(), ConfigRequest())?.filter { filter.matches(it) }
            // A filter changed while loading is loaded again by its own call
            if (filter !== this@EventFilterViewModel.filter.value) return@launch
            error.value = when {
                found == null -> RequestError(RequestError.OfflineErrorCode.CGI_FAIL, null, null)
                found.isEmpty() -> RequestError(RequestError.OfflineErrorCode.RESPONSE_EMPTY, null, null)
                else -> null
            }
            events.value = found?.map { EventModel(it) }
            journeyEvents = JourneyEvents(events.value.orEmpty(), error.value)
            isLoading.value = false
        }
    }

    override fun onCleared() {
        filter.removeObserver(filterObserver)
    }
}

/** The events of one loading, and its error if it found none. */
class JourneyEvents(val items: List<EventModel>, val error: RequestError?)
