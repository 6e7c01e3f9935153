package talnolor

import kotlin.jvm.internal.Lambda

class ParsedUrlPath(@JvmField val urlHolder: UrlParts) : Lambda<String>(0), () -> String {

    // Path part of the URL string: from the first '/' after the scheme up to any query or fragment
    public override fun invoke(): String {
        // Empty pathSegments always gives "".
        if (!urlHolder.pathSegments.isEmpty()) {
            // Skips the scheme plus "://" (for "https" that is 5 + 3 = 8), so the slashes after
            // the scheme are not matched.
            val pathSearchStart = urlHolder.protocol.name.length + 3
            val urlString = urlHolder.urlString
            val pathStart = urlString.indexOf('/', pathSearchStart)
            if (pathStart != -1) {
                val pathEnd = urlString.indexOfAny(charArrayOf('?', '#'), pathStart)
                if (pathEnd == -1) {
                    return urlString.substring(pathStart)
                }
                return urlString.substring(pathStart, pathEnd)
            }
        }
        return ""
    }
}
