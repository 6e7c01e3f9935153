/*
 * Makes JSON decoding ignore unknown keys instead of failing on them.
 */
package talnolor

import kotlinx.serialization.json.JsonBuilder

object JsonConfigurer : (JsonBuilder) -> Unit {

    override fun invoke(jsonBuilder: JsonBuilder) {
        jsonBuilder.ignoreUnknownKeys = true
    }
}
