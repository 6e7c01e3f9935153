package talnolor

import de.talnolor.data.TalnolorDataTypes
import java.io.IOException
import java.net.HttpURLConnection
import java.net.URL

/** Plain blocking HTTP requests (map styles and the like). */
object Http {
    /** The body of [url]'s answer; an answer other than 2xx throws. */
    @JvmStatic
    fun request(url: String?, method: TalnolorDataTypes.HttpMethod, body: ByteArray?, headers: Map<String, String>?): ByteArray {
        val connection = URL(url).openConnection() as HttpURLConnection
        try {
            connection.requestMethod = method.name
            headers?.forEach { (key, value) -> connection.setRequestProperty(key, value) }
            if (body != null) {
                connection.doOutput = true
                connection.outputStream.use { it.write(body) }
            }
            if (connection.responseCode !in 200..299) throw IOException("HTTP ${connection.responseCode} for $url")
            return connection.inputStream.use { it.readBytes() }
        } finally {
            connection.disconnect()
        }
    }
}
