package talnolor

import de.talnolor.data.Connection

/** Holds the connection being travelled and the request that found it; a refresh replaces both. */
interface ConnectionState {
    fun getConnection(): Connection?

    fun getRequest(): ConnectionRequest?

    fun setConnection(con: Connection?, req: ConnectionRequest?)
}
