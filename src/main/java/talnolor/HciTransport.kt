package talnolor

import android.content.Context
import android.net.ConnectivityManager
import de.talnolor.app.MainConfig
import de.talnolor.utils.ClientInfoUtils
import de.talnolor.utils.logger.RequestLogger
import io.ktor.client.HttpClient
import io.ktor.client.engine.android.Android
import io.ktor.client.plugins.HttpTimeout
import io.ktor.client.plugins.contentnegotiation.ContentNegotiation
import io.ktor.client.request.post
import io.ktor.client.request.setBody
import io.ktor.client.statement.bodyAsText
import io.ktor.http.ContentType
import io.ktor.http.contentType
import io.ktor.http.isSuccess
import kotlinx.coroutines.runBlocking
import kotlinx.serialization.SerializationException
import kotlinx.serialization.json.Json
import java.io.File
import java.io.IOException

/**
 * Sends the app's HCI requests as JSON to the server that the setting BASE_QUERY names and reads
 * the answer into an [HciResult]. Errors of the transport itself come as [RequestException];
 * errors that the server reports in the answer are left to the caller, which knows its services.
 */
class HciTransport(context: Context) {

    private val appContext = context.applicationContext

    /** Connect and socket timeout of each request. */
    val timeoutMillis: Long = 30_000L

    private var cacheMode = DataSource.LoadMode.OFF
    private var cacheFileName: String? = null

    private val json = Json(builderAction = JsonConfigurer)

    /** Answers from or into [filename] in the app's cache folder, as [mode] says. */
    fun setCacheMode(mode: DataSource.LoadMode, filename: String) {
        cacheMode = mode
        cacheFileName = filename
    }

    fun isOnline(): Boolean {
        val connectivity = appContext.getSystemService(Context.CONNECTIVITY_SERVICE) as? ConnectivityManager
        @Suppress("DEPRECATION")
        return connectivity?.activeNetworkInfo?.isConnected == true
    }

    /**
     * Sends [request] and waits for the answer; callers run it off the main thread.
     */
    fun execute(request: HciRequest): HciResult {
        val cacheFile = cacheFileName?.let { File(appContext.cacheDir, it) }
        if (cacheMode == DataSource.LoadMode.LOAD && cacheFile != null && cacheFile.exists()) {
            return decode(cacheFile.readText())
        }
        if (!isOnline()) {
            throw RequestException(RequestError.OfflineErrorCode.DEVICE_OFFLINE, null)
        }
        // the debug screen's override URL (DebugConfigFragment) is used when it is enabled and not empty
        val url = MainConfig.instance.getPref("hci_url_override_url")
            .takeIf { MainConfig.instance.isEnabled("hci_url_override_enable") && !it.isNullOrEmpty() }
            ?: MainConfig.instance.getString("BASE_QUERY")
            ?: throw RequestException(RequestError(RequestError.OfflineErrorCode.REQUEST_UNSUPPORTED, null, "no BASE_QUERY"))
        val text = runBlocking { post(url, request) }
        if (cacheMode == DataSource.LoadMode.STORE && cacheFile != null) {
            cacheFile.writeText(text)
        }
        val result = decode(text)
        // The debug screen's recorder keeps each request with its answer (HciRecorder).
        if (MainConfig.instance.isEnabled("hci_record_enable")) {
            recordRequest(appContext, request, result, null, "hci")
        }
        return result
    }

    private suspend fun post(url: String, request: HciRequest): String {
        val client = HttpClient(Android) {
            install(ContentNegotiation, JsonNegotiationConfigurer)
            install(HttpTimeout, TimeoutConfigurator(this@HciTransport))
            expectSuccess = false
        }
        try {
            val response = try {
                client.post(url) {
                    contentType(ContentType.Application.Json)
                    setBody(request)
                }
            } catch (e: IOException) {
                throw RequestException(RequestError(RequestError.OfflineErrorCode.CGI_FAIL, null, e.message))
            }
            // The request logger is set up at the app's start; without it nothing is logged.
            if (runCatching { RequestLogger.getInstance() }.isSuccess) {
                HttpLogInterceptor().intercept(response)
            }
            if (!response.status.isSuccess()) {
                throw RequestException(
                    RequestError(RequestError.OfflineErrorCode.CGI_FAIL, response.status.value.toString(), response.status.description)
                )
            }
            return response.bodyAsText()
        } finally {
            client.close()
        }
    }

    private fun decode(text: String): HciResult {
        if (text.isBlank()) {
            throw RequestException(RequestError.OfflineErrorCode.RESPONSE_EMPTY, null)
        }
        return try {
            json.decodeFromString(HciResult.serializer(), text).also { it.clientInfo?.let { info -> ClientInfoUtils.lastClientInfo = info } }
        } catch (e: SerializationException) {
            throw RequestException(RequestError(e.message))
        } catch (e: IllegalArgumentException) {
            throw RequestException(RequestError(e.message))
        }
    }
}
