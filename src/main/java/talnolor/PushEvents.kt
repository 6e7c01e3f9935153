package talnolor

import androidx.lifecycle.MutableLiveData
import de.talnolor.utils.livedata.Event

/** The push messages received while the app runs (their subscription id), for the open screens. */
object PushEvents {
    val events = MutableLiveData<Event<String>>()
}
