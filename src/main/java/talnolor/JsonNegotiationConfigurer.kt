package talnolor

import io.ktor.client.plugins.contentnegotiation.ContentNegotiation
import io.ktor.client.plugins.contentnegotiation.ContentNegotiationConfig
import io.ktor.http.ContentType
import io.ktor.serialization.kotlinx.json.json
import kotlinx.serialization.json.Json

/**
 * Configures a [ContentNegotiation] feature to handle JSON with a [Json] instance set up by
 * [JsonConfigurer] for the content type [ContentType.Application.Json] (`application/json`).
 */
object JsonNegotiationConfigurer : Function1<ContentNegotiationConfig, Unit> {

    override fun invoke(config: ContentNegotiationConfig) {
        // Each invoke builds a new Json instance from JsonConfigurer.
        val json = Json(builderAction = JsonConfigurer)
        // Registered only for application/json; other content types are not handled by this
        // converter.
        config.json(json, ContentType.Application.Json)
    }
}
