package de.talnolor.utils

import de.talnolor.data.Connection
import talnolor.ConnectionHolder

object HafaslibUtils {
    /** The connections of a search result in their order. */
    @JvmStatic
    fun connections(holder: ConnectionHolder): List<Connection> = (0 until holder.connectionCount).map { holder.getConnection(it) }
}
