package talnolor

import de.talnolor.data.Event2
import de.talnolor.data.Location

/** Events and the locations they take place at, shown on the map together. */
class EventCollection(val locations: List<Location>, val events: List<Event2>)
