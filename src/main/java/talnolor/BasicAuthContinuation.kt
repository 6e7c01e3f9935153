package talnolor

import io.ktor.client.plugins.api.OnRequestContext
import io.ktor.client.request.HttpRequestBuilder

/**
 * Adds a Basic authorization header to requests whose URL starts with [url].
 */
class BasicAuthContinuation(
    private val url: String,
    private val authString: String,
) {
    public suspend operator fun invoke(
        context: OnRequestContext,
        request: HttpRequestBuilder,
        content: Any,
    ) {
        // The prefix is matched against the whole built URL, scheme included.
        if (request.url.buildString().startsWith(url)) {
            // authString is sent unchanged, so it must already be encoded.
            request.headers.append("Authorization", "Basic $authString")
        }
    }
}
