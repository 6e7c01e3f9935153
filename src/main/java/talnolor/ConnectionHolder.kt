package talnolor

import de.talnolor.data.Connection
import de.talnolor.data.TalnolorDataTypes

/**
 * The connections of one search with what is needed to continue it. Holders are not changed in
 * place: sorting or updating a connection gives a holder of its own.
 */
interface ConnectionHolder {

    /** The request the connections answer. */
    fun getRequestParams(): ConnectionRequest

    /** When the search was made; stored with a connection in the history. */
    fun requestTimestamp(): TalnolorDateTime?

    val connectionCount: Int

    fun getConnection(index: Int): Connection

    fun canLoadMore(): Boolean

    fun canLoadEarlier(): Boolean

    fun withSortType(sortType: TalnolorDataTypes.ConnectionSortType): ConnectionHolder

    /** A holder with [newConnection] in place of the connection of the same id; null when it has no such connection. */
    fun updateConnection(newConnection: Connection): ConnectionHolder?
}
