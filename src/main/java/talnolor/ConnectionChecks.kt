package talnolor

import de.talnolor.data.Connection
import de.talnolor.data.TalnolorDataTypes

/** What the navigation can't follow. */
object ConnectionChecks {
    /** A connection without sections or one whose data has expired. */
    @JvmStatic
    fun isUnsupported(connection: Connection): Boolean =
        connection.sections.isEmpty() || connection.error == TalnolorDataTypes.ConnectionErrorType.EXPIRED
}
