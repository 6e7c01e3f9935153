package de.talnolor.data

import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.JsonTransformingSerializer

/**
 * Reads journeys stored before the product became an object: there "product" held only the
 * product name. Such a name becomes a product of that name; writing gives the current layout.
 */
object MigrationJourneyProductSerializer : JsonTransformingSerializer<Journey>(Journey.serializer()) {
    override fun transformDeserialize(element: JsonElement): JsonElement {
        val product = (element as? JsonObject)?.get("product")
        if (product !is JsonPrimitive || !product.isString) return element
        return JsonObject(element + ("product" to JsonObject(mapOf("name" to product))))
    }
}
