package talnolor

import io.ktor.client.plugins.HttpTimeout

class TimeoutConfigurator(
    private val timeouts: LocationRequestClient
)
    : (HttpTimeout.HttpTimeoutCapabilityConfiguration) -> Unit
{
    override fun invoke(config: HttpTimeout.HttpTimeoutCapabilityConfiguration) {
        // The same value serves as both connect and socket timeout; each is checked before
        // assignment.
        val connectTimeoutMillis = timeouts.timeoutMillis
        HttpTimeout.HttpTimeoutCapabilityConfiguration.a(connectTimeoutMillis)
        config.a = connectTimeoutMillis
        val socketTimeoutMillis = timeouts.timeoutMillis
        HttpTimeout.HttpTimeoutCapabilityConfiguration.a(socketTimeoutMillis)
        config.b = socketTimeoutMillis
    }
}
