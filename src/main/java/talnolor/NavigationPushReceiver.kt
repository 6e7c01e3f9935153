/*
 * Refreshes the current connection when a broadcast arrives whose SID extra matches a fixed action
 * string. onReceive filters the intent, then updateConnection picks a data source from the main
 * config and starts a refresh task for the stored connection and request. Results come back
 * through the inner callback, which logs errors in debug builds and posts updated connections to
 * the UI thread.
 */
package talnolor

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.text.TextUtils
import android.util.Log
import de.talnolor.app.MainConfig
import de.talnolor.data.Connection
import de.talnolor.utils.AppUtils

private const val TAG = "NavigationPushReceiver"

class NavigationPushReceiver constructor(context: Context, connectionRequest: ConnectionState) : BroadcastReceiver() {
    private val action = "navigate_update_push"

    val context: Context
    val connectionRequest: ConnectionState
    override fun onReceive(context: Context, intent: Intent) {
        // Intents with another or missing SID are dropped, and the log appears only in debug
        // builds.
        if (action != intent.getStringExtra(PushAbo.INTENT_EXTRA_SID)) {
            if (AppUtils.isDebug()) {
                Log.e(
                    TAG,
                    TAG + " ignored intent with invalid sid: " + intent.getStringExtra(
                        PushAbo.INTENT_EXTRA_SID
                    )
                )
            }
            return
        }
        try {
            updateConnection()
        } catch (e: NoConnectionException) {
            if (AppUtils.isDebug()) {
                Log.e(TAG, TAG + " cannot update connection")
            }
        }
    }

    @Throws(NoConnectionException::class)
    fun updateConnection() {
        val connection: Connection? = connectionRequest.getConnection()
        // A null connection or an empty reconstruction key throws, which onReceive catches and
        // only logs.
        if (connection == null || TextUtils.isEmpty(connection.reconstructionKey)) {
            throw NoConnectionException()
        }
        val request = connectionRequest.getRequest()
        // Offline mode uses a local data source; any other mode goes through HCI.
        val dataSource =
            if (MainConfig.instance.connectionMode == MainConfig.ConnectionMode.OFFLINE) OfflineConnectionDataSource(context) else HciConnectionDataSource(context)
        val refreshTask = ConnectionRefreshTask(dataSource, request)
        refreshTask.setListener(ConnectionRefreshCallback())
        // The connection is read again from the request holder here rather than reusing the
        // checked local value.
        refreshTask.refresh(connectionRequest.getConnection())
    }

    class NoConnectionException : Exception()
    inner class ConnectionRefreshCallback : NoOpTaskListener() {
        override fun onRequestError(error: RequestError) {
            if (AppUtils.isDebug()) {
                Log.e(
                    TAG,
                    TAG + " could not refresh connection. RequestError: " + error.code + "(" + error.errorCode + ")"
                )
            }
        }

        override fun onUpdate(connection: Connection, s: ConnectionHolder?) {
            AppUtils.runOnUiThread(PushUpdateRunnable(0, this@NavigationPushReceiver, connection))
        }
    }

    init {
        this.context = context
        this.connectionRequest = connectionRequest
    }
}
