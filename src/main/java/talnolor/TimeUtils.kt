package talnolor

import de.talnolor.data.Connection
import de.talnolor.data.TalnolorDataTypes.ConSectionType

/**
 * Time helpers for the sections of a connection. Plain clock times and formats are in
 * [de.talnolor.utils.DateTimeUtils].
 */
object TimeUtils {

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
}
