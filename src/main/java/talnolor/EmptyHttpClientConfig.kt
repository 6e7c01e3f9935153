/*
 * A no-op HTTP client configuration block that leaves the given config unchanged.
 */
package talnolor

import io.ktor.client.HttpClientConfig

object EmptyHttpClientConfig : Function1<HttpClientConfig<*>, Unit> {
    override operator fun invoke(config: HttpClientConfig<*>) {
        return
    }
}
