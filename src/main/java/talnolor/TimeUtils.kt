package talnolor

import de.talnolor.data.Connection
import de.talnolor.data.RealtimeInfo
import de.talnolor.data.StopSequence
import de.talnolor.data.TalnolorDataTypes.ConSectionType
import de.talnolor.utils.CalendarUtils

/**
 * Time helpers for the sections of a connection. Plain clock times and formats are in
 * [de.talnolor.utils.DateTimeUtils].
 */
object TimeUtils {

    /** How many of [stops] the details list: all of them, or at most [maxStops] where that is set (above 0). */
    @JvmStatic
    fun stopCount(stops: StopSequence, maxStops: Int): Int =
        if (maxStops > 0) minOf(stops.stops.size, maxStops) else stops.stops.size

    /** Minutes since TalnolorDateTime's epoch base of [time] (hhmm, may pass 2400) on [date]; Int.MIN_VALUE without a date or time. */
    @JvmStatic
    fun toMinutes(date: TalnolorDateTime?, time: Int): Int =
        if (date == null || time < 0) Int.MIN_VALUE else date.daysSinceEpochBase * 1440 + time / 100 * 60 + time % 100

    /** How much later [time] is than [planned] (both hhmm, -1 not given) in milliseconds; 0 when one is not given. */
    @JvmStatic
    fun getTimeDifference(time: Int, planned: Int): Long =
        if (time < 0 || planned < 0) 0 else CalendarUtils.getTimeDiff(planned, time) * 60_000L

    /** A stop's delay in minutes (see RealtimeInfo.delay) at [time] as a time difference; the time does not change it. */
    @JvmStatic
    @Suppress("UNUSED_PARAMETER")
    fun addDelay(delay: Int, time: Int): Long = delay * 60_000L

    /** The connection's delay in minutes (negative: early) at its destination, else at its start; -1 without real-time data. */
    @JvmStatic
    fun getDelay(connection: Connection): Int = when {
        connection.destination.arrivalRealTime >= 0 -> connection.destination.arrDelay
        connection.origin.departureRealTime >= 0 -> connection.origin.depDelay
        else -> -1
    }

    /** The index of the first connection that does not depart before [time]; -1 when all do. */
    @JvmStatic
    fun findStartOffset(holder: ConnectionHolder, time: TalnolorDateTime): Int =
        (0 until holder.connectionCount).indexOfFirst {
            val connection = holder.getConnection(it)
            connection.departureDate.withHhmm(connection.origin.departureTime).toEpochMillis() / 60_000 >= time.toEpochMillis() / 60_000
        }

    /** The index of the first board entry that does not depart before [time]; -1 when all do. */
    @JvmStatic
    fun compareDate(table: DepartureList, time: TalnolorDateTime): Int =
        table.indexOfFirst { it.dateTime.withHhmm(it.origin.departureTime).toEpochMillis() / 60_000 >= time.toEpochMillis() / 60_000 }


    /**
     * The section the traveller rides first: the first public transport section, so that walks or
     * rides of one's own before it are not taken as the trip's start. -1 when there is none.
     */
    @JvmStatic
    fun findCurrentSectionIndex(connection: Connection): Int =
        connection.sections.indexOfFirst { it.type == ConSectionType.JOURNEY }

    /**
     * The first and the last public transport section of the connection; null for a connection
     * without any (a walk only).
     */
    @JvmStatic
    fun getJourneySectionIndices(connection: Connection): IntArray? {
        val first = findCurrentSectionIndex(connection)
        if (first < 0) return null
        val last = connection.sections.indexOfLast { it.type == ConSectionType.JOURNEY }
        return intArrayOf(first, last)
    }

    /**
     * The hhmm time of [stop] on the journey's day: the departure (else the arrival, at a last stop)
     * or the arrival (else the departure, at a first stop); the real time where the server sent one.
     */
    @JvmStatic
    fun toHhmm(stop: RealtimeInfo, departure: Boolean): Int {
        val dep = if (stop.departureRealTime >= 0) stop.departureRealTime else stop.departureTime
        val arr = if (stop.arrivalRealTime >= 0) stop.arrivalRealTime else stop.arrivalTime
        return if (departure) (if (dep >= 0) dep else arr) else (if (arr >= 0) arr else dep)
    }
}
