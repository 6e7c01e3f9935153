/*
 * Picks the JSON deserializer for a StreamingState from the string at offer.provider, mapping
 * three known providers to their own entry serializers. If the offer or provider key is missing,
 * or the name matches none of them, DefaultOfferEntry is used.
 */
package talnolor

import kotlinx.serialization.DeserializationStrategy
import kotlinx.serialization.json.JsonContentPolymorphicSerializer
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.jsonObject
import kotlinx.serialization.json.jsonPrimitive

object OfferDeserializer : JsonContentPolymorphicSerializer<StreamingState>(StreamingState::class) {
  override fun selectDeserializer(content: JsonElement): DeserializationStrategy<StreamingState> {
    return when (content.jsonObject["offer"]?.jsonObject?.get("provider")?.jsonPrimitive?.content) {
      "nextbike" -> NextbikeOfferEntry.serializer()
      "taxi_deutschland" -> TaxiOrderItemResponseDto.serializer()
      "tier" -> TierOfferEntry.serializer()
      else -> DefaultOfferEntry.serializer()
    }
  }
}
