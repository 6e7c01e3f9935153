package de.talnolor.data

import kotlinx.serialization.Serializable
import talnolor.Section
import de.talnolor.utils.CalendarUtils
import talnolor.TimeUtils

/**
 * A stop of a journey with its planned and real-time data. Times are hhmm values counted from the
 * journey's base date (2530 is 01:30 the next day); -1 means not given.
 */
@Serializable
data class RealtimeInfo @JvmOverloads constructor(
    @JvmField val location: Location,
    @JvmField val departureTime: Int = -1,
    @JvmField val arrivalTime: Int = -1,
    @JvmField val departureRealTime: Int = -1,
    @JvmField val arrivalRealTime: Int = -1,
    @JvmField val departurePlatform: Platform? = null,
    @JvmField val arrivalPlatform: Platform? = null,
    @JvmField val departurePlatformChanged: Boolean = false,
    @JvmField val arrivalPlatformChanged: Boolean = false,
    @JvmField val departureCanceled: Boolean = false,
    @JvmField val arrivalCanceled: Boolean = false,
    // Contexts of a search for the trip on from here, later (forward) or earlier; null where the server gave none
    @JvmField val forward: String? = null,
    @JvmField val backward: String? = null,
    // Where the journey's feeding (arriving) and fetching (departing) trains of this stop are listed; -1: none
    @JvmField val feederIndex: Int = -1,
    @JvmField val fetcherIndex: Int = -1,
) : Section {
    /** Minutes late (negative: early); -1 where real time or plan is not given. */
    val depDelay: Int get() = delayOf(departureTime, departureRealTime)
    val arrDelay: Int get() = delayOf(arrivalTime, arrivalRealTime)
    /** A stop without a departure (the last) or without an arrival (the first) shows none. */
    val isDepHidden: Boolean get() = departureTime < 0 && departureRealTime < 0
    val isHidden: Boolean get() = arrivalTime < 0 && arrivalRealTime < 0
    /** The planned and the real-time arrival and departure. */
    val planned: Pair<Int, Int> get() = arrivalTime to departureTime
    val actual: Pair<Int, Int> get() = arrivalRealTime to departureRealTime

    private fun delayOf(time: Int, realTime: Int): Int =
        if (time < 0 || realTime < 0) -1 else CalendarUtils.getTimeDiff(time, realTime)

    // 1 where real-time data is given, 0 for the plan only (see RealtimeFormatter.getDelayColor)
    val departureDelayType: Int get() = if (departureRealTime >= 0) 1 else 0
    val arrivalDelayType: Int get() = if (arrivalRealTime >= 0) 1 else 0

    // The stop's time where one role is enough (the widgets): its departure, else its arrival
    val time: Int get() = if (departureTime >= 0) departureTime else arrivalTime
    val realtimeState: Int get() = if (departureTime >= 0) departureDelayType else arrivalDelayType
    // Minutes late at that time; -1 without real-time data (an early stop counts as on time)
    val delay: Int get() = if (realtimeState == 0) -1 else maxOf(0, TimeUtils.getTimeDifference(if (departureTime >= 0) departureRealTime else arrivalRealTime, time).toInt() / 60_000)
    val platform: Platform? get() = departurePlatform ?: arrivalPlatform

    // A stop's messages are those of its location.
    override fun getMessageCount(): Int = location.messages.size

    override fun getMessage(index: Int): Message2? = location.messages[index]
}
