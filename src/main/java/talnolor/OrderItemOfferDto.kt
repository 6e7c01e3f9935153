/*
 * Immutable, serializable description of one orderable offer. It is generic over the
 * request-property type TR and the offer-property type TO, so each flow can carry typed extras
 * while the identity, provider and pricing fields stay shared.
 */
package talnolor

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import kotlinx.serialization.json.JsonObject

/**
 * Parameters that have defaults may be missing from the JSON. id, context, flow, product,
 * provider, price and currency have no default, so decoding fails when any of them is absent.
 */
@Serializable
@SerialName("de.talnolor.spf.service.OrderItemOfferDto")
data class OrderItemOfferDto<TR : OrderRequestPropertiesDto, TO : OrderOfferPropertiesDto>(
    @SerialName("id")
    val id: String,
    @SerialName("context")
    val context: String,
    val flow: String,
    val name: String? = null,
    val description: String? = null,
    val product: String,
    val provider: String,
    val requirements: List<JsonObject>? = null,
    val price: Long,
    val estimatedPrice: Boolean? = null,
    val currency: String,
    val parameters: List<ParameterDto>? = null,
    val offerId: String? = null,
    val offerProperties: TO? = null,
    val requestProperties: TR? = null,
    val merchant: String? = null,
    val shopProperties: JsonObject? = null,

    ) {
}
