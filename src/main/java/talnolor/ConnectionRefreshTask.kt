package talnolor

import de.talnolor.data.Connection
import kotlinx.coroutines.runBlocking
import kotlin.concurrent.thread

/**
 * Loads the current state of a connection from a data source off the main thread; the listener
 * gets the refreshed connection, or the request's error.
 */
class ConnectionRefreshTask(private val dataSource: ConnectionDataSource, val request: ConnectionRequest?) {
    private var listener: ConnectionTaskListener? = null

    fun setListener(listener: ConnectionTaskListener) {
        this.listener = listener
    }

    fun refresh(connection: Connection?) {
        val con = connection ?: return
        thread {
            runBlocking { dataSource.refreshConnection(con, null, null) }
                .onSuccess { listener?.onUpdate(it, null) }
                .onFailure { listener?.onRequestError(RequestError(it.message)) }
        }
    }
}
