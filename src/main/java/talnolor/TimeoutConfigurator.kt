/*
 * Copies the transport's single timeoutMillis into both the connect and socket timeouts of a Ktor
 * HttpTimeoutConfig; the request timeout is not set here.
 */
package talnolor

import io.ktor.client.plugins.HttpTimeoutConfig

class TimeoutConfigurator(
    private val timeouts: HciTransport
)
    : (HttpTimeoutConfig) -> Unit
{
    override fun invoke(config: HttpTimeoutConfig) {
        val connectTimeoutMillis = timeouts.timeoutMillis
        config.connectTimeoutMillis = connectTimeoutMillis
        val socketTimeoutMillis = timeouts.timeoutMillis
        config.socketTimeoutMillis = socketTimeoutMillis
    }
}
