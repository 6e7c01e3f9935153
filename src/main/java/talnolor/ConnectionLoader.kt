package talnolor

import android.content.Context
import de.talnolor.data.Connection
import de.talnolor.data.ConnectionPushAbo
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.launch

/**
 * Loads the current state of a kept connection (a subscription's or a reminder's) from the server
 * by its reconstruction key, and hands it with the kept request to the listener on the main thread.
 */
class ConnectionLoader(
    private val context: Context,
    private val connection: Connection,
    private val request: ConnectionRequest
) {
    constructor(context: Context, abo: ConnectionPushAbo) : this(context, abo.connection, abo.getReqParams())

    constructor(context: Context, reminder: ReminderSettings) : this(context, reminder.connection, reminder.connectionInfo)

    private var job: Job? = null

    fun load(listener: Listener) {
        job = MainScope().launch {
            val result = kotlinx.coroutines.withContext(Dispatchers.IO) {
                HciConnectionDataSource(context).refreshConnection(connection, null, null)
            }
            result.fold({ listener.onConnectionFound(it, request) }, { listener.onNotFound() })
        }
    }

    fun cancel() {
        job?.cancel()
    }

    interface Listener {
        fun onConnectionFound(connection: Connection, requestParams: ConnectionRequest)
        fun onNotFound()
    }
}
