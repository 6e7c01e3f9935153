package talnolor

import android.net.Uri
import de.talnolor.data.Location
import kotlinx.serialization.builtins.ListSerializer
import kotlinx.serialization.json.Json
import io.ktor.client.call.body
import io.ktor.client.request.get

/** Whether the URL's query has the parameter [name]. */
fun String.hasParameter(name: String): Boolean = Uri.parse(this).getQueryParameter(name) != null

/** The URL with the query parameter [name] set to [value] (its other parameters kept in order). */
fun String.withParameter(name: String, value: String): String {
    val uri = Uri.parse(this)
    val builder = uri.buildUpon().clearQuery()
    uri.queryParameterNames.forEach { key ->
        if (key == name) builder.appendQueryParameter(name, value)
        else uri.getQueryParameters(key).forEach { builder.appendQueryParameter(key, it) }
    }
    if (name !in uri.queryParameterNames) builder.appendQueryParameter(name, value)
    return builder.build().toString()
}

private val locationsJson = Json { ignoreUnknownKeys = true }

/** The locations that [url] serves (a JSON list of locations); null when it serves none. */
suspend fun fetchLocations(@Suppress("UNUSED_PARAMETER") context: android.content.Context, url: String): List<Location>? {
    val body = provideClient().get(url).body<String>()
    return body.takeIf { it.isNotBlank() }?.let { locationsJson.decodeFromString(ListSerializer(Location.serializer()), it) }
}
