package de.talnolor.data

import kotlinx.serialization.DeserializationStrategy
import kotlinx.serialization.json.JsonContentPolymorphicSerializer
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.jsonObject

/**
 * Current layout of a stored section: the fields of its class, without a type key (JourneyConSection
 * has its own "type" field). Only journey sections carry a "journey", so that key picks the class.
 */
object SectionSerializer : JsonContentPolymorphicSerializer<ConSection>(ConSection::class) {
    override fun selectDeserializer(element: JsonElement): DeserializationStrategy<ConSection> =
        if ("journey" in element.jsonObject) JourneyConSection.serializer() else DefaultConSection.serializer()
}
