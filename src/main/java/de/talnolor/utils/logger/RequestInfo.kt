/*
 * Stores a request's time, HTTP method, URL and headers in a file as one JSON object, and read
 * rebuilds them. A null field is left out, since JSONObject.put with null removes the key.
 */
package de.talnolor.utils.logger

import org.json.JSONObject
import java.io.File

/** What is logged of a request besides its payload (see RequestFileLogger). */
class RequestInfo(
    val time: String?,
    val httpMethod: String?,
    val url: String?,
    val headers: Map<String, String>?
) {
    fun write(file: File) {
        val json = JSONObject()
            .put("time", time)
            .put("httpMethod", httpMethod)
            .put("url", url)
            .put("headers", headers?.let { JSONObject(it) })
        file.writeText(json.toString())
    }

    companion object {
        @JvmStatic
        fun read(file: File): RequestInfo {
            val json = JSONObject(file.readText())
            // Without a headers object the headers stay null.
            val headers = json.optJSONObject("headers")?.let { h -> h.keys().asSequence().associateWith { h.getString(it) } }
            // optString alone turns a missing key into an empty string; the has check keeps it
            // null instead.
            return RequestInfo(
                json.optString("time").takeIf { json.has("time") },
                json.optString("httpMethod").takeIf { json.has("httpMethod") },
                json.optString("url").takeIf { json.has("url") },
                headers
            )
        }
    }
}
