package talnolor

import io.ktor.client.HttpClient
import io.ktor.client.HttpClientConfig
import io.ktor.client.engine.android.Android
import io.ktor.client.plugins.defaultRequest
import io.ktor.client.request.header

/**
 * A new HTTP client on the Android engine, set up by [block]; each call builds its own client.
 */
fun provideClient(block: HttpClientConfig<*>.() -> Unit = {}): HttpClient = HttpClient(Android) { block() }

/** Applies a caller's options to the configuration of an HTTP client. */
object HttpClientConfigurator {
    /** What a caller asks of its client: headers sent with every request. */
    class Options(val headers: Map<String, String> = emptyMap())

    fun configure(config: HttpClientConfig<*>, options: Options) {
        config.defaultRequest {
            options.headers.forEach { (name, value) -> header(name, value) }
        }
    }
}
