package talnolor

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import de.talnolor.data.Journey
import de.talnolor.utils.ErrorMessageFormatter
import de.talnolor.utils.livedata.Event
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * The journey that the details screen and its list show (shared through the screen's scope), and
 * the loading of its stops from the server's journey details.
 */
class JourneyDetailsViewModel(application: Application) : AndroidViewModel(application) {

    /** The journey shown; the screen seeds it, [loadDetails] gives it its stops. */
    val journey = MutableLiveData<Journey?>()

    private val details = MutableLiveData<Journey?>()

    /** The journey with the stops that [loadDetails] loaded. */
    val journeyDetails: LiveData<Journey?> = details

    private val loading = MutableLiveData(false)

    /** True while the stops load. */
    val progress: LiveData<Boolean> = loading

    private val state = MutableLiveData<Event<Boolean>?>()

    /** Once each time loading starts (true) or ends (false), so the list locks and unlocks. */
    val stateEvent: LiveData<Event<Boolean>?> = state

    private val errorText = MutableLiveData<CharSequence?>()

    /** The error of the last load as the user reads it; null while there is none. */
    val messages: LiveData<CharSequence?> = errorText

    /** Loads the stops of the journey by its handle; a journey without handle cannot be asked for. */
    fun loadDetails() {
        val current = journey.value ?: return
        if (current.handle == null) return
        loading.value = true
        state.value = Event(true)
        viewModelScope.launch {
            val result = withContext(Dispatchers.IO) {
                runCatching {
                    val result = JourneyReconstructor(getApplication(), current).loadDetails()
                    current.copy(stops = toJourneyDetails(result), isSubscribable = result.journey?.subscr == Subscription.F)
                }
            }
            loading.value = false
            state.value = Event(false)
            result.onSuccess {
                errorText.value = null
                // The list takes its stops from journey, so it holds them when the details are signalled.
                journey.value = it
                details.value = it
            }.onFailure {
                errorText.value = ErrorMessageFormatter.formatErrorForOutput(getApplication(), it)
            }
        }
    }
}
