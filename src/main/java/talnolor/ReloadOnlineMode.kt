package talnolor

import io.ktor.client.HttpClientConfig
import io.ktor.client.plugins.defaultRequest
import io.ktor.client.request.header

/** Whether a client's requests must be answered by the server itself rather than from a cache. */
enum class ReloadOnlineMode { ENABLED, DISABLED }

fun HttpClientConfig<*>.enableReloadOnline(mode: ReloadOnlineMode) {
    if (mode == ReloadOnlineMode.ENABLED) {
        defaultRequest { header("Cache-Control", "no-cache") }
    }
}
