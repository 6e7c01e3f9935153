package talnolor

import androidx.lifecycle.MutableLiveData
import de.talnolor.utils.livedata.Event

/**
 * Tells the menus that push messages arrived or were read, so that they update their badges.
 */
object PushEventHolder {
    @JvmStatic
    val pushEvents = MutableLiveData<Event<String>>()
}
