/*
 * A Ktor client plugin: prepare applies the caller's Config block and keeps its
 * fixedCorrelationId, and install registers correlationIdCoroutine on the client's request
 * pipeline so that it runs for each request.
 */
package talnolor

import io.ktor.client.HttpClient
import io.ktor.client.plugins.HttpClientPlugin
import io.ktor.client.request.HttpRequestPipeline
import io.ktor.util.AttributeKey

class CorrelationIdFeature(
    @JvmField val correlationId: String?
) {

    data class Config(var fixedCorrelationId: String? = null)

    companion object PLUGIN : HttpClientPlugin<Config, CorrelationIdFeature> {
        override val key: AttributeKey<CorrelationIdFeature> = AttributeKey("CorrelationId")

        override fun prepare(block: Config.() -> Unit): CorrelationIdFeature {
            val config = Config().apply(block)
            return CorrelationIdFeature(config.fixedCorrelationId)
        }

        override fun install(plugin: CorrelationIdFeature, scope: HttpClient) {
            // The State phase runs after Before and ahead of Transform, Render and Send.
            scope.requestPipeline.intercept(HttpRequestPipeline.State) { correlationIdCoroutine(this, plugin) }
        }
    }
}
