package talnolor

import de.talnolor.data.Location
import de.talnolor.data.RealtimeInfo

/**
 * A leg of a route between two stops: its times there, how long it takes and how far it goes.
 */
interface RouteSection {
    val departureTime: RealtimeInfo

    val arrivalTime: RealtimeInfo

    val durationMinutes: Int

    // In metres; -1 when unknown
    val distance: Int

    val departureLocation: Location
        get() = departureTime.location

    val arrivalLocation: Location
        get() = arrivalTime.location
}
