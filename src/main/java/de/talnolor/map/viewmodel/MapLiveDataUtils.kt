package de.talnolor.map.viewmodel

import androidx.lifecycle.MutableLiveData
import de.talnolor.utils.livedata.Event

object MapLiveDataUtils {
    /** Sets the value only when it changed, so observers don't redraw the map for nothing. */
    @JvmStatic
    fun <T> updateValue(data: MutableLiveData<T>, value: T) {
        if (data.value != value) data.value = value
    }
}

/** Kotlin callers' form of [MapLiveDataUtils.updateValue]. */
fun <T> MutableLiveData<T>.updateValue(value: T) = MapLiveDataUtils.updateValue(this, value)

/** Delivers [content] once to the observers (see [Event]). */
fun <T> MutableLiveData<Event<T>>.sendEvent(content: T) {
    value = Event(content)
}

fun MutableLiveData<Event<Unit>>.sendEvent() = sendEvent(Unit)

/** Kotlin callers' form of [EventUtils.trigger] (ButtonClickListener). */
fun MutableLiveData<Event<Unit>>.trigger() = sendEvent()

/** Java-style calls of the event helpers above (MapToggleClickListener). */
object EventUtils {
    /** Sends a content-less event to [liveData]'s observers. */
    @JvmStatic
    fun trigger(liveData: MutableLiveData<Event<Unit>>) = liveData.sendEvent()
}
