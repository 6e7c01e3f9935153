/*
 * Finds the connection that a stored subscription or reminder currently refers to and reports it
 * through a Listener. load chooses an offline or online data source and builds a ConnectionSearch.
 * When the stored connection can be reconstructed, or a repetition is set, load first refreshes it
 * through RefreshListener. If that request fails, or there is no search data, startSearch runs a
 * full search, and SearchResultListener compares each result's checksum with the stored one. load
 * must run before startSearch can search, because it assigns the lateinit search and the listener.
 */
package talnolor

import android.content.Context
import android.text.TextUtils
import de.talnolor.app.MainConfig
import de.talnolor.data.Connection
import de.talnolor.data.ConnectionPushAbo
import de.talnolor.utils.HafaslibUtils

/**
 * Looks up the current version of the [Connection] of a [ConnectionPushAbo] or [ReminderSettings].
 */
class AlternativesLoader {
    val context: Context
    val connection: Connection?
    val reqParams: ConnectionRequest?
    val checksum: String?
    val hasSearchData: Boolean

    // selects which checksum of the found connections is compared
    val usesAbo: Boolean
    /**
     * This is set only by the subscription constructor when a repetition is set, and load passes
     * it to searchCoroutine as the target time.
     */
    var repetitionTask: TalnolorDateTime? = null

    lateinit var connectionSearch: ConnectionSearch
    lateinit var refreshListener: RefreshListener
    lateinit var searchListener: SearchResultListener

    var listener: Listener? = null

    constructor(context: Context, abo: ConnectionPushAbo) {
        this.context = context
        usesAbo = true
        connection = abo.connection
        checksum = abo.checksumAnyDay
        reqParams = abo.reqParams
        // With a repetition set, a refresh is tried even if the connection has no reconstruction
        // key. Otherwise connection!! throws if the subscription holds no connection.
        if (abo.isRepetitionSet) {
            hasSearchData = true
            repetitionTask = SubscriptionDialog(abo, null).computeTargetTime()
        } else {
            hasSearchData = !TextUtils.isEmpty(connection!!.reconstructionKey)
        }
    }

    /**
     * A missing connection gives a null checksum and no search data, so load goes to startSearch,
     * which reports onNotFound.
     */
    constructor(context: Context, settings: ReminderSettings) {
        this.context = context
        usesAbo = false
        connection = settings.connection
        reqParams = settings.connectionInfo
        checksum = connection?.checksum
        hasSearchData =
            connection != null && !TextUtils.isEmpty(connection.reconstructionKey)
    }

    fun startSearch() {
        // Without a checksum nothing can be matched, so the search is skipped and the result is
        // not found at once.
        if (!TextUtils.isEmpty(checksum)) {
            searchListener = SearchResultListener()
            connectionSearch.addListener(searchListener)
            connectionSearch.start()
        } else {
            listener?.onNotFound()
        }
    }

    fun load(listener: Listener) {
        this.listener = listener
        val dataSource: ConnectionDataSource
        // OFFLINE mode reads from the local source; every other mode uses the HCI source.
        dataSource = if (MainConfig.instance.connectionMode == MainConfig.ConnectionMode.OFFLINE) {
            OfflineConnectionDataSource(context)
        } else {
            HciConnectionDataSource(context)
        }
        val search = ConnectionSearch(dataSource, reqParams)
        .also { connectionSearch = it }
        // A refresh of the known connection is preferred, and RefreshListener falls back to
        // startSearch on error.
        if (hasSearchData) {
            refreshListener = RefreshListener()
            search.addListener(refreshListener)
            search.searchCoroutine(connection!!, repetitionTask)
        } else {
            startSearch()
        }
    }

    inner class SearchResultListener : NoOpTaskListener() {
        override fun onProgress(phase: ConnectionTaskListener.Task, connections: ConnectionHolder?) {
            if (phase == ConnectionProgress.Phase.SEARCH && connections != null && !TextUtils.isEmpty(
                    checksum
                )
            ) {
                for (newConnection in HafaslibUtils.connections(connections)) {
                    // The same checksum kind is read as the constructor stored for this source, so
                    // a subscription compares checksumAnyDay values and a reminder compares plain
                    // checksums.
                    val newChecksum: String? = if (usesAbo) {
                        newConnection.checksumAnyDay
                    } else {
                        newConnection.checksum
                    }
                    // The first match wins, and the listener is removed so later progress calls do
                    // not report again.
                    if (checksum == newChecksum && listener != null) {
                        connectionSearch.removeListener(searchListener)
                        listener?.onConnectionFound(newConnection, reqParams)
                        return
                    }
                }
            }
            // This is reached when the phase is not SEARCH, the holder is null, or no connection
            // matches.
            listener?.onNotFound()
        }

        override fun onRequestError(error: RequestError) {
            listener?.onNotFound()
        }
    }

    inner class RefreshListener : NoOpTaskListener() {
        override fun onUpdate(refreshedConnection: Connection, connections: ConnectionHolder?) {
            if (listener != null) {
                connectionSearch.removeListener(refreshListener)
                listener?.onConnectionFound(refreshedConnection, reqParams)
            }
        }

        /**
         * A failed refresh turns into a full search by checksum.
         */
        override fun onRequestError(error: RequestError) {
            connectionSearch.removeListener(refreshListener)
            startSearch()
        }
    }

    interface Listener {
        fun onConnectionFound(connection: Connection, reqParams: ConnectionRequest?)
        fun onNotFound()
    }
}
