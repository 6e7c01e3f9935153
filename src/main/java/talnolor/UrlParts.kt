/*
 * Holds a URL's parsed parts next to its source string, and that string alone drives equality,
 * hashing and toString. The derived strings are built lazily on first access and then cached. A
 * port of 0 stands for unset, and getPort then falls back to the protocol default.
 */
package talnolor

class UrlParts(
    @JvmField
    val protocol: UrlProtocol,
    @JvmField
    val host: String,
    port: Int,
    pathSegments: ArrayList<String>,
    parameters: QueryParameters,
    fragment: String,
    user: String?,
    password: String?,
    trailingQuery: Boolean,
    urlString: String
) {

    @JvmField
    val trailingQuery: Boolean
    @JvmField
    val pathSegments: List<String>
    @JvmField
    val parameters: QueryParameters
    @JvmField
    val user: String?
    @JvmField
    val password: String?
    @JvmField
    val port: Int
    @JvmField
    val urlString: String

    val pathAndQuery: String by lazy {
        // A URL without path segments renders as "/" followed by its query, if any.
        if (pathSegments.isEmpty()) {
            // Example: no segments, an empty query and no trailingQuery give "/"; an empty query
            // with trailingQuery gives "/?".
            if (encodedQuery.isEmpty() && !trailingQuery) "/" else "/?$encodedQuery"
        } else {
            val sb = StringBuilder()
            appendUrlFullPath(sb, pathSegments, parameters, trailingQuery)
            sb.toString()
        }
    }

    val encodedQuery: String by lazy {
        returnIllegalArgumentException(parameters)
    }

    val userInfo: String by lazy {
        if (password != null) {
            "$user:$password"
        } else {
            "$user"
        }
    }

    val hostName: String by lazy {
        StringBuilder(host).apply {
            // Example: host "node1" with port 8080 and a default of 80 yields "node1:8080"; port 0
            // or 80 yields just "node1".
            if (getPort() != protocol.defaultPort) {
                append(":")
                append(getPort())
            }
        }.toString()
    }

    val hostWithPort: String by lazy {
        if (user != null) {
            "$hostName@"
        } else {
            hostName
        }
    }

    init {
        this.port = port
        this.pathSegments = pathSegments
        this.parameters = parameters
        this.user = user
        this.password = password
        this.trailingQuery = trailingQuery
        this.urlString = urlString
        require(port in 0..65535 || port == 0) { "port must be between 0 and 65535, or 0 if not set" }
    }

    fun getPort(): Int {
        // Example: port 0 with a protocol default of 443 returns 443.
        return if (port == 0) protocol.defaultPort else port
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other == null || UrlParts::class.java != other.javaClass) return false
        val that = other as UrlParts
        // Parsed fields are ignored, so two instances with the same urlString are equal, which
        // matches hashCode.
        return urlString == that.urlString
    }

    override fun hashCode(): Int {
        return urlString.hashCode()
    }

    override fun toString(): String {
        return urlString
    }
}
