package talnolor

import de.talnolor.data.Connection
import de.talnolor.data.ConnectionHandle
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import java.util.concurrent.CopyOnWriteArrayList

/** The refresh of one connection is the same task (NavigationPushReceiver). */
typealias ConnectionRefreshTask = ConnectionSearch

/**
 * Runs a connection search for [request], or the refresh of one connection, on a data source off
 * the main thread. The listeners hear on the main thread: the connections found as progress of
 * [ConnectionProgress.Phase.SEARCH], the refreshed connection as an update, a failure as the
 * request's error.
 */
class ConnectionSearch(private val dataSource: ConnectionDataSource, val request: ConnectionRequest?) {
    private val listeners = CopyOnWriteArrayList<ConnectionTaskListener>()
    /** The running search or refresh; cancelled when a newer selection makes it stale. */
    var job: Job = Job()
        private set

    fun addListener(listener: ConnectionTaskListener) {
        listeners.add(listener)
    }

    fun removeListener(listener: ConnectionTaskListener) {
        listeners.remove(listener)
    }

    fun setListener(listener: ConnectionTaskListener) {
        listeners.clear()
        listeners.add(listener)
    }

    /** Searches with the request; without one the search fails. */
    fun start() = execute({ request?.let { dataSource.search(it) } ?: Result.failure(IllegalStateException("No request")) }) { found ->
        listeners.forEach { it.onProgress(ConnectionProgress.Phase.SEARCH, found) }
    }

    fun refresh(connection: Connection?) {
        connection?.let { searchCoroutine(it, null) }
    }

    /** The current state of [connection]; with [preferredDeparture] from that time. */
    fun searchCoroutine(connection: Connection, preferredDeparture: TalnolorDateTime?) =
        execute({ dataSource.refreshConnection(connection, preferredDeparture, null) }) { refreshed ->
            listeners.forEach { it.onUpdate(refreshed, null) }
        }

    /** The current state of the listed [handle]'s connection, else of [shown] (ConnectionListPresenter). */
    fun load(shown: Connection, preferredDeparture: TalnolorDateTime?, handle: ConnectionHandle?) =
        searchCoroutine(handle?.connection ?: shown, preferredDeparture)

    fun cancel() {
        job.cancel()
    }

    private fun <T> execute(request: suspend () -> Result<T>, onResult: (T) -> Unit) {
        job = MainScope().launch {
            withContext(Dispatchers.IO) { request() }
                .onSuccess(onResult)
                .onFailure { e -> listeners.forEach { it.onRequestError(RequestError(e.message)) } }
        }
    }
}

/** The steps of a connection task that its listeners are told of. */
class ConnectionProgress {
    enum class Phase : ConnectionTaskListener.Task { SEARCH }
}
