/*
 * Keeps a connection if it departs on a day after startDay, or on startDay with a delay-adjusted
 * destination arrival not before startMinutes.
 */
package talnolor

import de.talnolor.data.Connection
import de.talnolor.utils.ByteArrayTools

internal class ConnectionFilter(private val startDay: Int, private val startMinutes: Int) :
    (Connection) -> Boolean {

    override fun invoke(d1: Connection): Boolean {
        val k = d1.destination.time
        val h = d1.departureDate.daysSinceEpochBase
        // Times are HHMM values, so 1435 gives 14*60+35 = 875 minutes.
        var endMin = (k / 100 * 60) + (k % 100)

        // consider delay from destination
        val destinationDelay = d1.destination.delay
        if (destinationDelay >= 0) {
            endMin += ByteArrayTools.calculateDelay(TimeUtils.addDelay(destinationDelay, endMin)).coerceAtLeast(0)
        }

        return h >= startDay && (endMin >= startMinutes || h != startDay)
    }

}
