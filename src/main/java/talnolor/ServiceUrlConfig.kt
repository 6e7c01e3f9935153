package talnolor

import de.talnolor.app.MainConfig
import java.util.Hashtable

object ServiceUrlConfig {
    /**
     * Returns [text] with the first occurrence of [from] replaced by [to]. A leading or
     * trailing `/` of [to] is dropped where [text] already has a `/` on that side of [from].
     */
    @JvmStatic
    fun replaceSegment(
        text: String,
        from: String,
        to: String,
    ): String {
        // Only the first match is replaced; when [from] is absent the text comes back unchanged.
        val index = text.indexOf(from)
        if (index < 0) return text

        // avoid a double slash before the new part
        var newPart = to
        if (to.startsWith('/')) {
            // At index 0 there is no character before, so getOrNull gives null and the slash is
            // kept.
            val charBeforeNewPart = text.getOrNull(index - 1)
            if (charBeforeNewPart == '/') {
                // Example: replacing "x" in "a/x" with "/y" gives "a/y", not "a//y".
                newPart = newPart.substring(1) // remove the first
            }
        }

        // avoid a double slash after the new part
        if (newPart.endsWith('/')) {
            // Looked up at the end of [from] in the original text, which is past the end when
            // [from] ends the text.
            val charAfterNewPart = text.getOrNull(index + from.length)
            if (charAfterNewPart == '/') {
                newPart = newPart.substring(0, newPart.length - 1) // remove the last
            }
        }

        val before = text.substring(0, index)
        val after = text.substring(index + from.length)
        return before + newPart + after
    }

    @JvmField
    val serviceUrls: Hashtable<String, String> = Hashtable<String, String>()

    /**
     * Splits [url] at the first `/` found from index 10 on into host and path; the path
     * is empty if there is no such `/`.
     */
    private fun toPlainHttpPair(url: String): Pair<String, String> {
        val separator = url.indexOf('/', 10)
        return if (separator == -1) url to "" else url.substring(
            0,
            separator
        ) to url.substring(separator)
    }

    init {
        // Runs once, on first use of the object; keys whose preference is null are left out of the
        // map, so lookups for them give null.
        val prefs = MainConfig.instance
        var url: String?
        val host: String

        url = prefs.getString("BASE_QUERY")
        if (null != url) {
            val pair: Pair<String, String> = toPlainHttpPair(url)
            host = pair.first
            url = pair.second
            serviceUrls.put("QUERY-HOST", host)
            serviceUrls.put("QUERY-PATH", url)
        }

        url = prefs.getString("BASE_GISHOST")
        if (null != url) {
            serviceUrls.put("GISHOST", url)
        }

        url = prefs.getString("BASE_HAITI")
        if (null != url) {
            serviceUrls.put("HAITI", url)
        }
    }
}
