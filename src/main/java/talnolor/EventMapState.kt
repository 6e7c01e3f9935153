package talnolor

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.withStarted
import de.talnolor.map.viewmodel.MapViewModel

/** What the events map shows: the places of the listed events, replaced when the list changes. */
class EventMapState {
    private var shown: EventCollection? = null

    fun update(eventViewModel: EventFilterViewModel, mapViewModel: MapViewModel, events: List<EventModel>?) {
        shown?.let { mapViewModel.removeFromMap(it) }
        val list = events.orEmpty().map { it.event }
        shown = EventCollection(list.map { it.location }.distinct(), list).also { mapViewModel.addToMapAsync(it) }
    }
}

/** The events map's state, once [owner] is started (at once when it already is). */
suspend fun MapViewModel.awaitEventMapState(owner: LifecycleOwner): EventMapState =
    owner.lifecycle.withStarted { EventMapState() }
