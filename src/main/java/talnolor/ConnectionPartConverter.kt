package talnolor

import de.talnolor.data.Location
import de.talnolor.data.Platform
import de.talnolor.data.RealtimeInfo

/**
 * Reads one stop of a journey or connection into the app's [RealtimeInfo]. Arrival and departure
 * are applied separately, since the first stop of a ride has no arrival and the last no departure.
 * [approximate]: the journey's real-time data is only estimated, so it is not taken.
 */
class ConnectionPartConverter(private val stop: JourneyStop, private val common: CommonData?, private val approximate: Boolean) {
    private var info = RealtimeInfo(
        HciUtils.getOrNull(common?.locations, stop.locX)?.let { LocationConverter.createLocation(common, it) } ?: Location()
    )

    fun applyArrival() {
        info = info.copy(
            arrivalTime = hhmm(stop.aTimeS),
            arrivalRealTime = if (approximate) -1 else hhmm(stop.aTimeR),
            arrivalPlatform = (stop.aPltfR ?: stop.aPltfS)?.txt?.let { Platform(it) },
            arrivalPlatformChanged = stop.aPlatfCh,
            arrivalCanceled = stop.aCncl,
        )
    }

    fun applyDeparture() {
        info = info.copy(
            departureTime = hhmm(stop.dTimeS),
            departureRealTime = if (approximate) -1 else hhmm(stop.dTimeR),
            departurePlatform = (stop.dPltfR ?: stop.dPltfS)?.txt?.let { Platform(it) },
            departurePlatformChanged = stop.dPlatfCh,
            departureCanceled = stop.dCncl,
        )
    }

    fun build(): RealtimeInfo = info

    // The app counts times past midnight on from 2400 (2530 is 01:30 the next day); -1 is "none".
    private fun hhmm(text: String?): Int =
        if (text.isNullOrEmpty()) -1 else HciUtils.parseTime(text).let { it / 10000 * 2400 + it % 10000 }
}
