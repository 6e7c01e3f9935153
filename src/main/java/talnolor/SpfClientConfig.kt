/*
 * Configures a Ktor HTTP client with response caching and with content negotiation set up by
 * JsonNegotiationConfigurer.
 */
package talnolor

import io.ktor.client.HttpClientConfig
import io.ktor.client.plugins.cache.HttpCache
import io.ktor.client.plugins.contentnegotiation.ContentNegotiation

internal object SpfClientConfig: (HttpClientConfig<*>) -> Unit {

    override fun invoke(config: HttpClientConfig<*>) {
        config.install(HttpCache)

        config.install(ContentNegotiation, JsonNegotiationConfigurer)
    }

}
