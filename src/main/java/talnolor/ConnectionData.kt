package talnolor

import de.talnolor.data.Connection

/** The connections found for a favourite journey, the next one first. */
class ConnectionData(private val holder: ConnectionHolder) {

    val connection: Connection get() = holder.getConnection(0)

    /** The request that the connection at [index] answers (one search answers all of them). */
    fun getRequestParams(index: Int): ConnectionRequest? = holder.getRequestParams().takeIf { index < holder.connectionCount }
}
