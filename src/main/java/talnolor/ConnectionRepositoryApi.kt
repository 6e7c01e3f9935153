package talnolor

import de.talnolor.data.Connection
import de.talnolor.data.TalnolorDataTypes.ConnectionSortType
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.StateFlow

/** A connection search's state for the screens: the request, its result, and what changes them. */
interface ConnectionRepositoryApi {

    /** The request of the last result that is kept from an earlier run; null where none is kept. */
    val lastResult: Flow<ConnectionRequest>?

    fun getRequestParams(): StateFlow<ConnectionRequest?>

    /** Loading states and results of the current search; null before the first one. */
    fun getConnectionResult(): Flow<ActionResult?>

    fun search(requestParams: ConnectionRequest)

    fun refresh()

    fun clear()

    fun sortConnections(sortType: ConnectionSortType)

    fun loadConnection(connection: Connection)

    fun loadMore()

    fun loadEarlier()
}
