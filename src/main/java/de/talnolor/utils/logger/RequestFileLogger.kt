/*
 * Records HTTP requests and responses as files under the app's private storage and reads them back
 * for display, opening and sharing. Each request id gets its own directory holding the request
 * info, an optional request body, the response headers and a response file whose extension comes
 * from the Content-Type. Logging only happens while the preference flag is on. logRequest trims
 * old directories before writing, and then republishes the list of ids through LiveData.
 * getRequest, open and share all read the same directory layout, which getLogFile and getLogDir
 * build from the id and the postfix constants.
 */
package de.talnolor.utils.logger

import androidx.lifecycle.MutableLiveData
import android.app.Activity
import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.webkit.MimeTypeMap
import androidx.lifecycle.LiveData
import de.talnolor.app.TalnolorFileProvider
import de.talnolor.utils.extension.flatten
import de.talnolor.utils.extension.toMap
import de.talnolor.app.MainConfig
import androidx.core.content.FileProvider
import talnolor.TalnolorDateTime
import talnolor.PreferenceUtils
import java.io.File
import java.io.FileOutputStream
import java.io.FileReader
import java.io.FileWriter
import java.io.OutputStream
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * Keeps the given context for file paths, preferences and FileProvider URIs for the logger's whole
 * life.
 */
class RequestFileLogger(applicationContext: Context) : RequestLogger() {

    private val context = applicationContext

    /**
     * Holds the names of the id directories under the log folder, or null when that folder cannot
     * be listed.
     */
    private val mutableRequestsList = MutableLiveData<Array<String>?>()
    override val requestsList: LiveData<Array<String>?> = mutableRequestsList

    /**
     * Runs on whatever thread calls it; postValue hands the result to the main thread, so
     * requestsList.value is updated later, not on return.
     */
    override fun refreshLogsList() {
        val logsDir = File(context.filesDir, LOG_FILES_DIR_NAME)
        // only log directories that contain at least one file
        val hierarchy = logsDir.list()?.filter { name ->
            File(logsDir, name).walkTopDown().any { it.isFile }
        }
        mutableRequestsList.postValue(hierarchy?.toTypedArray())
    }

    /**
     * Reads the preference on each access, so turning it off stops the next call; it is false when
     * the key was never set.
     */
    override val isEnabled: Boolean
        get() = PreferenceUtils.getDefaultPreferences(context).getBoolean(LOGGING_ENABLED, false)

    override suspend fun logRequest(
        timestamp: Long,
        id: String,
        httpMethod: String,
        payload: String?,
        url: String,
        headers: Map<String, List<String>>?
    ) {
        // check whether enabled
        if (!isEnabled)
            return

        // All file work, including the trim and the list refresh, runs on the IO dispatcher after
        // the enabled check has passed.
        withContext(Dispatchers.IO) {
            // delete old logs
            // not thread-safe!
            checkLimit()

            // Null header keys become "" and multiple values are comma-joined, so ["a", "b"] is
            // stored as "a,b".
            val info =
                RequestInfo(
                    TalnolorDateTime(0).apply { setEpochMillis(timestamp) }.formatDateTime(true),
                    httpMethod,
                    url,
                    headers?.entries?.associateBy({ it.key ?: "" }, { it.value.joinToString(",") }))

            // write request info file
            info.write(getLogFile(id, LOG_FILE_REQUEST_POSTFIX))

            // write request payload to file
            if (payload != null) {
                // No body file is created for a null payload, which getRequest then reports as a
                // null request body.
                FileWriter(getLogFile(id, LOG_FILE_REQUEST_PAYLOAD_POSTFIX)).use { writer ->
                    writer.write(payload)
                }
            }

            // Republishes the ids so the new directory shows up and checkLimit can count it on the
            // next request.
            refreshLogsList()
        }
    }

    override suspend fun logResponse(
        id: String,
        response: ByteArray,
        headers: Map<String, List<String>>?
    ) {
        // check whether enabled
        if (!isEnabled)
            // Nothing is written when logging is off, even if the matching request was logged
            // earlier.
            return

        withContext(Dispatchers.IO) {
            // write the response itself
            openResponseStream(id, headers).use {
                // use closes the stream that openResponseStream returns, also when the write
                // throws.
                it.write(response)
            }
        }
    }

    /**
     * Writes the headers file first and returns an open stream that the caller must close.
     */
    private fun openResponseStream(
        id: String,
        headers: Map<String, List<String>>?
    ): OutputStream {
        // Normalises headers the same way logRequest does, with null keys as "" and an empty map
        // when there are no headers.
        val normalizedHeaders =
            headers?.entries?.associateBy({ it.key ?: "" }, { it.value.joinToString(",") }) ?: emptyMap()

        // derive the extension from headers
        val extension = normalizedHeaders.extractMimeType()?.let { mimeType ->
            DEFINED_MIME_TYPE_EXTENSION_MAPPING.getOrElse(mimeType) {
                // Known JSON and XML types use the fixed mapping; other types ask the platform,
                // and a null answer or a missing Content-Type gives "bin". For example,
                // "application/json; charset=utf-8" is cut to "application/json", so the file is
                // named "<id>_RES.json".
                MimeTypeMap.getSingleton().getExtensionFromMimeType(mimeType)
            }
        } ?: DEFAULT_EXTENSION

        // The response file name ends in "_RES." plus the extension, which is how getRequest and
        // open find it again.
        val logFile = getLogFile(id, LOG_FILE_RESPONSE_POSTFIX + extension)

        // write response headers into a separate file
        FileWriter(getLogFile(id, LOG_FILE_RESPONSE_HEADERS_POSTFIX)).use { writer ->
            writer.write(normalizedHeaders.flatten())
        }

        // open file output stream and return it
        return FileOutputStream(logFile)
    }

    /**
     * Works on a copy of the last published list, so sorting does not touch the LiveData array.
     */
    private fun checkLimit() {
        // Sorts the ids in string order and deletes the first size - limit + 1 directories. With a
        // limit of 50 and 52 ids, this deletes 3, leaving 49 before the new request is added.
        requestsList.value?.copyOf()?.takeIf { it.size >= LOGS_COUNT_LIMIT }?.let { ids ->
            ids.sort()
            // get the ids that exceed the limit and remove the older ones
            ids.slice(0..ids.size - LOGS_COUNT_LIMIT).forEach { id ->
                getLogDir(id).deleteRecursively()
            }
            // Republishes the ids so the deleted directories leave the list.
            refreshLogsList()
        }
    }

    override fun getRequest(requestId: String): RequestLogEntry {
        // getLogFile creates the id directory as a side effect, so this check can leave an empty
        // folder behind, which refreshLogsList filters out.
        if (!getLogFile(requestId, LOG_FILE_REQUEST_POSTFIX).exists()) {
            throw IllegalArgumentException("No logs found with ID = $requestId")
        }

        // read request info
        val info = RequestInfo.read(getLogFile(requestId, LOG_FILE_REQUEST_POSTFIX))

        // read request payload
        val requestPayload =
            getLogFile(requestId, LOG_FILE_REQUEST_PAYLOAD_POSTFIX).takeIf { it.exists() }?.reader()
                ?.use { reader -> reader.readText() }

        // read response
        val response = getLogDir(requestId).listFiles { f ->
            !f.isDirectory && f.name.contains(LOG_FILE_RESPONSE_POSTFIX)
        }?.firstOrNull()?.let { responseFile ->
            responseFile.inputStream().use { inputStream ->
                inputStream.readBytes()
            }
        }

        // read response headers
        val responseHeaders =
            getLogFile(requestId, LOG_FILE_RESPONSE_HEADERS_POSTFIX).takeIf { it.exists() }?.let { FileReader(it) }
                ?.use { reader -> reader.readText().toMap() }

        // The request headers come from the saved info file, while the response headers come from
        // the separate headers file, or null when that file is missing.
        return RequestLogEntry(
            requestId,
            info.time,
            requestPayload,
            info.httpMethod,
            info.headers,
            response,
            responseHeaders,
            info.url
        )
    }

    /**
     * Returns silently when no response file exists; "_RES_H.txt" does not contain "_RES.", so the
     * headers file is never picked here.
     */
    override fun open(activity: Activity, entry: RequestLogEntry) {
        // find log file
        val logFile = getLogDir(entry.id).listFiles { f ->
            !f.isDirectory && f.name.contains(LOG_FILE_RESPONSE_POSTFIX)
        }?.firstOrNull() ?: return

        // intent to open file
        val intent = Intent(Intent.ACTION_VIEW).apply {
            // Exposes the private file through the app's FileProvider authority, because a raw
            // file path cannot be read by other apps.
            val uri = FileProvider.getUriForFile(
                context,
                TalnolorFileProvider.getAuthority(context),
                logFile
            )

            // if we have response headers, get the MIME type
            entry.responseHeaders?.let { responseHeaders ->
                setDataAndType(uri, responseHeaders.extractMimeType())
            }

            // we need read permission within this activity
            flags = Intent.FLAG_GRANT_READ_URI_PERMISSION
        }

        // A missing handler app is caught and ignored, so open does nothing visible in that case.
        try {
            activity.startActivity(Intent.createChooser(intent, "Open File"))
        } catch (e: ActivityNotFoundException) {
            // user doesn't have an app that can open this file
        }
    }

    /**
     * Returns at once; writing the files and starting the chooser run on the IO dispatcher in the
     * caller's scope.
     */
    override fun share(
        scope: CoroutineScope,
        activity: Activity,
        headerText: String,
        entries: Array<RequestLogEntry>,
        perEntry: Boolean
    ) {
        // shareFiles collects every content URI to be attached, in order.
        scope.launch(Dispatchers.IO) {
            // list of files to return for Intent.EXTRA_STREAM
            val shareFiles = ArrayList<Uri>()

            // intent to share the files
            val intent = Intent(Intent.ACTION_SEND_MULTIPLE)

            // mkdir creates only the last folder and does nothing if it already exists.
            val directory =
                File(context.externalCacheDir, LOGS_CACHE_DIR_NAME).apply {
                    mkdir()
                }

            // In per-entry mode, each entry becomes one readable text file combining the header
            // text, timestamp, URL, request body and response body.
            if (perEntry) {
                entries.forEach { entry ->
                    val shareFile =
                        File(directory, "$SHARE_FILE_NAME-${entry.id}.$SHARE_FILE_EXTENSION")

                    // write data to the share file
                    FileWriter(shareFile).use { writer ->
                        writer.write(headerText)
                        writer.write("\n")
                        writer.write("## Timestamp ##\n${entry.time}\n\n")
                        writer.write("## URL ##\n${entry.url}\n\n")
                        writer.write("## Request Body ##\n${entry.requestBody}\n\n")
                        // The response body is decoded as UTF-8 and its section is left out when
                        // no response was recorded.
                        entry.response?.let { bytes ->
                            writer.write(
                                "## Response Body ##\n${String(bytes, Charsets.UTF_8)}"
                            )
                        }
                    }

                    // generate the URI for the saved file
                    shareFiles.add(
                        FileProvider.getUriForFile(
                            context,
                            TalnolorFileProvider.getAuthority(context),
                            shareFile
                        )
                    )
                }
            } else {
                // In the other mode, the header text goes into its own file and the raw log files
                // are attached beside it.
                val shareFile =
                    File(directory, "$SHARE_FILE_NAME-runtime-info.$SHARE_FILE_EXTENSION")

                // write runtime info to the share file
                FileWriter(shareFile).use { writer ->
                    writer.write(headerText)
                }

                // add the runtime info file
                shareFiles.add(
                    FileProvider.getUriForFile(
                        context,
                        TalnolorFileProvider.getAuthority(context),
                        shareFile
                    )
                )

                // Attaches every file in each entry's directory, and skips ids whose directory is
                // missing.
                entries.map { entry -> entry.id }.forEach { id ->
                    (getLogDir(id).listFiles() ?: emptyArray()).forEach { f ->
                        shareFiles.add(
                            FileProvider.getUriForFile(
                                context,
                                TalnolorFileProvider.getAuthority(context),
                                f
                            )
                        )
                    }
                }

                // we put all files in EXTRA_STREAM, which requires ACTION_SEND_MULTIPLE
                intent.putParcelableArrayListExtra(Intent.EXTRA_STREAM, shareFiles)
            }

            // access the file for read
            intent.type = "text/plain"
            // Lets the receiving app read the attached content URIs.
            intent.flags = Intent.FLAG_GRANT_READ_URI_PERMISSION
            intent.putParcelableArrayListExtra(Intent.EXTRA_STREAM, shareFiles)
            intent.putExtra(Intent.EXTRA_SUBJECT, "Logs")

            activity.startActivity(Intent.createChooser(intent, "Share Logs"))
        }
    }

    /**
     * Builds "<filesDir>/hci_logs/<id>/<id><postfix>"; for example, id "abc" with the request
     * postfix gives "hci_logs/abc/abc_REQ_INFO.txt".
     */
    private fun getLogFile(id: String, firstLevel: String): File {
        return File(getLogDir(id).apply {
            // make sure this file's directory exists
            mkdirs()
        }, "$id$firstLevel")
    }

    /**
     * Only builds the path; unlike getLogFile, it creates no directory.
     */
    private fun getLogDir(id: String): File {
        return File(context.filesDir, "$LOG_FILES_DIR_NAME${File.separator}$id")
    }

    companion object {
        const val LOGS_CACHE_DIR_NAME = "logs"
        const val LOGGING_ENABLED = "logging_enabled"
        const val LOG_FILES_DIR_NAME = "hci_logs"
        const val LOG_FILE_REQUEST_POSTFIX = "_REQ_INFO.txt"
        const val LOG_FILE_REQUEST_PAYLOAD_POSTFIX = "_REQ_BODY.txt"
        const val LOG_FILE_RESPONSE_POSTFIX = "_RES."
        const val LOG_FILE_RESPONSE_HEADERS_POSTFIX = "_RES_H.txt"
        const val SHARE_FILE_NAME = "request-response"
        const val SHARE_FILE_EXTENSION = ".txt"
        const val DEFAULT_EXTENSION = "bin"
        val DEFINED_MIME_TYPE_EXTENSION_MAPPING = mapOf(
            "application/json" to "json",
            "application/xml" to "xml"
        )
        /**
         * Read once when the companion is initialised, with 50 passed as the default.
         */
        val LOGS_COUNT_LIMIT = MainConfig.instance.getInt("LOGS_COUNT_LIMIT", 50)

        // MIME type of the Content-Type header without its parameters
        private fun Map<String, String>.extractMimeType(): String? =
            entries.firstOrNull { it.key.equals("Content-Type", ignoreCase = true) }?.value
                ?.split(',')?.firstOrNull()?.split(';')?.firstOrNull()
    }
}
