/*
 * Logs a finished HTTP exchange. In debug builds it writes the method, host and text body to
 * logcat. When the request logger is enabled, it also records the request and the response under
 * one id built from the current time and the thread id.
 */
package talnolor

import android.util.Log
import de.talnolor.utils.AppUtils
import de.talnolor.utils.logger.RequestLogger
import io.ktor.client.call.body
import io.ktor.client.statement.HttpResponse
import io.ktor.http.content.TextContent

class HttpLogInterceptor {

    suspend fun intercept(response: HttpResponse) {

        val host = response.call.request.url.host
        // Non-text request bodies leave text null: the debug line then prints an empty string, and
        // logRequest receives null.
        val text = (response.call.request.content as? TextContent)?.text

        if (AppUtils.isDebug()) {
            Log.e(
                "HttpClient",
                response.call.request.method.value + " " + host + " " + (if (text != null) {
                    text
                } else {
                    ""
                })
            )
        }

        // When the logger is disabled, this returns before the response body is read or any
        // headers are copied.
        if (!RequestLogger.getInstance().isEnabled) return

        val outTimestamp = System.currentTimeMillis()
        val threadId = Thread.currentThread().id

        // Zeit + Thread-Id
        val requestId = "${outTimestamp}_$threadId"

        // REQUEST logging
        val requestHeaders = hashMapOf<String, List<String>>()

        response.call.request.headers.entries().forEach { h ->
            requestHeaders[h.key] = h.value
        }

        RequestLogger.getInstance().logRequest(
            outTimestamp, requestId, response.call.request.method.value, text, response.call.request.url.toString(), requestHeaders
        )

        // RESPONSE logging
        val body = response.call.body<ByteArray>()

        val responseHeaders = hashMapOf<String, List<String>>()
        response.headers.entries().forEach { h ->
            responseHeaders[h.key] = h.value
        }

        // Passes the same requestId that was given to logRequest, which links this response entry
        // to its request.
        RequestLogger.getInstance().logResponse(
            requestId,
            body,
            responseHeaders
        )


    }

}
