package talnolor

import io.ktor.client.request.HttpRequestBuilder
import io.ktor.client.request.header
import io.ktor.util.pipeline.PipelineContext
import java.util.UUID

/** Sets the X-Correlation-ID header of the request, using a random UUID when the plugin has no id. */
fun correlationIdCoroutine(
    pipeline: PipelineContext<Any, HttpRequestBuilder>,
    plugin: CorrelationIdFeature,
) {
    // Without a fixed id, each request gets its own new UUID.
    val correlationId = plugin.correlationId ?: UUID.randomUUID().toString()
    pipeline.context.header("X-Correlation-ID", correlationId)
}
