package talnolor

import de.talnolor.data.ConSection
import de.talnolor.data.Connection

object StopIndexResolver {
    /** The first stop of [section] that is still ahead (its time after now); -1 when all are passed. */
    @JvmStatic
    fun findNextStopIndex(connection: Connection, section: ConSection): Int {
        val now = TalnolorDateTime()
        return section.stops.indexOfFirst {
            connection.departureDate.withHhmm(TimeUtils.toHhmm(it, true)).compareDateTime(now.dateTime, false) > 0
        }
    }
}
