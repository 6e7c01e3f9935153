package talnolor

import android.content.Context
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import de.talnolor.data.Location
import de.talnolor.data.request.location.TalnolorLocationRequestParams
import de.talnolor.positioning.GeoPositioning
import de.talnolor.utils.ErrorMessageFormatter
import de.talnolor.utils.livedata.Event
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

/**
 * Searches locations by name while the user types: the [primaryFilter] types fill [results]; the
 * [secondaryFilter] types fill [secondaryResults] in full mode, and with [extendedSearch] also when
 * the first search found something. A type filter that is empty searches all kinds at once.
 * Unless [locationsOnly], the addresses of matching contacts follow the secondary results.
 */
class LocationSearchViewModel(
    context: Context,
    private val fullMode: Boolean,
    locationsOnly: Boolean,
    private val primaryFilter: IntArray,
    private val secondaryFilter: IntArray,
    private val extendedSearch: Boolean
) : ViewModel() {

    private val appContext = context.applicationContext
    private val repository = createLocationRepository(appContext)

    private val _results = MutableLiveData<List<Location>>(emptyList())
    private val _secondaryResults = MutableLiveData<List<Location>>(emptyList())
    private val _loading = MutableLiveData(false)
    private val _events = MutableLiveData<Event<CharSequence>>()

    val results: LiveData<List<Location>> = _results
    val secondaryResults: LiveData<List<Location>> = _secondaryResults
    val loading: LiveData<Boolean> = _loading
    /** Messages for the user, e.g. why a search failed. */
    val events: LiveData<Event<CharSequence>> = _events

    /** The sources searched, by the permission they need; contacts only where the screen offers them. */
    val sources: Map<SearchSources.SimplePermissionType, SearchSources.Source> = buildMap {
        put(SearchSources.SimplePermissionType.NONE, SearchSources.Source { repository.search(*params(it, primaryFilter)) })
        if (!locationsOnly) put(SearchSources.SimplePermissionType.CONTACTS, ContactSearchSource(appContext))
    }

    private var position: GeoPositioning? = null
    private var query = ""
    private var searchJob: Job? = null

    /** Starts a search for [query]; a newer query replaces a search still running. */
    fun search(query: String) {
        val trimmed = query.trim()
        if (trimmed == this.query && searchJob != null) return
        this.query = trimmed
        searchJob?.cancel()
        if (trimmed.isEmpty()) {
            searchJob = null
            _results.value = emptyList()
            _secondaryResults.value = emptyList()
            _loading.value = false
            return
        }
        searchJob = viewModelScope.launch {
            // Waits for a pause in typing, so not every key press reaches the server.
            delay(TYPING_DELAY)
            _loading.value = true
            val primary = sources.getValue(SearchSources.SimplePermissionType.NONE).search(trimmed)
            primary.onFailure { _events.value = Event(ErrorMessageFormatter.formatErrorForOutput(appContext, it)) }
            val found = primary.getOrDefault(emptyList())
            _results.value = found
            _secondaryResults.value =
                if (fullMode && secondaryFilter.isNotEmpty() && (extendedSearch || found.isEmpty())) {
                    repository.search(*params(trimmed, secondaryFilter)).getOrDefault(emptyList())
                        .filter { it !in found }
                } else emptyList()
            sources[SearchSources.SimplePermissionType.CONTACTS]?.let { contacts ->
                _secondaryResults.value = _secondaryResults.value.orEmpty() + contacts.search(trimmed).getOrDefault(emptyList())
            }
            _loading.value = false
        }
    }

    private val _picked = MutableLiveData<Event<Location>>()
    /** A location chosen outside the result list, e.g. among the stations nearby, for the screen to pick. */
    val picked: LiveData<Event<Location>> = _picked

    /** Hands [location] to the screen to pick; [requestTag] tells where it was chosen (10000: the stations nearby). */
    fun showLocation(location: Location, requestTag: Int) {
        _picked.value = Event(location)
    }

    /** A location that came back into the search (LocationSearchResultListener2), for the screen to pick. */
    var result: Location? = null
        set(value) {
            field = value
            if (value != null) _picked.value = Event(value)
        }

    /** Results near [positioning] come first from now on. */
    fun setCurrentPosition(positioning: GeoPositioning) {
        position = positioning
    }

    private fun params(query: String, types: IntArray): Array<TalnolorLocationRequestParams> =
        (if (types.isEmpty()) intArrayOf(0) else types).map { type ->
            TalnolorLocationRequestParams().apply {
                location = Location(query, type)
                position?.let {
                    perimeterFilterCoordinate = it.point
                    perimeterFilterCoordinateAccuracy = it.accuracy
                }
            }
        }.toTypedArray()

    private companion object {
        const val TYPING_DELAY = 300L
    }
}
