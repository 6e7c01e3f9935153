/*
 * Sets out what a request log offers: logging a request and its response by id, listing logged ids
 * as LiveData, reading an entry back, and opening or sharing entries from an activity. The
 * companion holds one implementation; getInstance throws until init has run.
 */
package de.talnolor.utils.logger

import android.app.Activity
import androidx.lifecycle.LiveData
import kotlinx.coroutines.CoroutineScope

/**
 * Keeps the server requests and responses of debug sessions; the app installs one at start.
 */
abstract class RequestLogger {
    /** Ids of the logged requests. */
    abstract val requestsList: LiveData<Array<String>?>

    abstract val isEnabled: Boolean

    abstract fun refreshLogsList()

    /**
     * The headers map each name to all its values, unlike RequestLogEntry's single value per name.
     */
    abstract suspend fun logRequest(
        timestamp: Long,
        id: String,
        httpMethod: String,
        payload: String?,
        url: String,
        headers: Map<String, List<String>>?
    )

    abstract suspend fun logResponse(id: String, response: ByteArray, headers: Map<String, List<String>>?)

    abstract fun getRequest(requestId: String): RequestLogEntry

    abstract fun open(activity: Activity, entry: RequestLogEntry)

    abstract fun share(
        scope: CoroutineScope,
        activity: Activity,
        headerText: String,
        entries: Array<RequestLogEntry>,
        perEntry: Boolean
    )

    companion object {
        // A later call to init replaces the logger held here.
        private var instance: RequestLogger? = null

        @JvmStatic
        fun init(logger: RequestLogger) {
            instance = logger
        }

        @JvmStatic
        fun getInstance(): RequestLogger =
            instance ?: throw IllegalStateException("RequestLogger.init was not called")
    }
}
