package de.talnolor.data

import kotlinx.serialization.Serializable
import talnolor.Section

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
) : Section {
    // A stop's messages are those of its location.
    override fun getMessageCount(): Int = location.messages.size

    override fun getMessage(index: Int): Message2? = location.messages[index]
}
