package talnolor

import androidx.lifecycle.MutableLiveData
import de.talnolor.data.request.events.EventGroupConfiguration

/** Holds the event group configuration once it is read, for every screen of the process. */
object EventConfigStore {
    val groupConfiguration = MutableLiveData<EventGroupConfiguration>()
}
