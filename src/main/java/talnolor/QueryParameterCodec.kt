/*
 * Converts ktor Parameters between decoded and URL-encoded forms. appendParameters encodes each
 * name and all of its values into a builder, and buildParameters decodes them into a new
 * Parameters.
 */
package talnolor

import io.ktor.http.Parameters
import io.ktor.http.ParametersImpl

internal fun ParametersBuilder.appendParameters(source: Parameters) {
    for (key in source.names()) {
        val values = source.getAll(key).orEmpty()
        val encodedKey = key.encodeURLParameter(spaceToPlus = false)
        // Keys encode a space as %20, while values encode it as '+', so "a b" becomes "a+b".
        // buildParameters decodes '+' back to a space only in values.
        val encodedValues = values.map { it.encodeURLParameter(spaceToPlus = true) }
        appendAll(encodedKey, encodedValues)
    }
}

fun buildParameters(parameters: Parameters): Parameters {
    val builder = ParametersBuilder()
    for (key in parameters.names()) {
        val values = parameters.getAll(key).orEmpty()
        builder.appendAll(
            key.decodeURLQueryComponent(),
            values.map { it.decodeURLQueryComponent(plusIsSpace = true) },
        )
    }
    return ParametersImpl(builder.values)
}
