package talnolor

import de.talnolor.data.RealtimeInfo

/**
 * Times of a connection's stops as hhmm values of the connection's departure date.
 */
object ConnectionTimeUtils {
    /**
     * The planned departure; with realtime set, the real-time departure where one is given.
     */
    @JvmStatic
    fun getDepartureTime(stop: RealtimeInfo, realtime: Boolean): Int =
        if (realtime && stop.departureRealTime != -1) stop.departureRealTime else stop.departureTime
}
