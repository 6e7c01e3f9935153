/*
 * Shared Json instance that writes default values, parses leniently, and accepts special
 * floating-point values and structured map keys.
 */
package talnolor

import kotlinx.serialization.json.Json

object JsonConfig {
    val defaultValue = Json {
        encodeDefaults = true
        isLenient = true
        allowSpecialFloatingPointValues = true
        allowStructuredMapKeys = true
        prettyPrint = false
        useArrayPolymorphism = false
    }
}
