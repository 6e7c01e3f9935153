package de.talnolor.utils.logger

/** One logged server request with its response, as RequestLogger keeps it. */
class RequestLogEntry(
    val id: String,
    val time: String?,
    val requestBody: String?,
    val httpMethod: String?,
    val headers: Map<String, String>?,
    val response: ByteArray?,
    val responseHeaders: Map<String, String>?,
    val url: String?
)
