package talnolor

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import de.talnolor.maps.events.GeoEvent
import de.talnolor.utils.livedata.Event

/** The location events of a map (clicks on locations), each delivered once. */
class LocationEventSource {
    private val _events = MutableLiveData<Event<GeoEvent>>()
    val events: LiveData<Event<GeoEvent>> = _events
}
