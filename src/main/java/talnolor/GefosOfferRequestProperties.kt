/*
 * Holds the properties of an order request as a serializable subtype of OrderRequestPropertiesDto,
 * and its serial name identifies it in polymorphic encoding. Every field is nullable and defaults
 * to null, so absent keys decode as null.
 */
package talnolor

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@SerialName("de.talnolor.spf.service.GefosOfferRequestProperties")
data class GefosOfferRequestProperties(
    val centerName: String? = null,
    val startTime: String? = null,
    val street: String? = null,
    val city: String? = null,
    val destStreet: String? = null,
    val destCity: String? = null,
    val message: String? = null,
    val features: List<DisplayMode>? = null,
    val start: LocationPoint? = null,
    val end: LocationPoint? = null
) : OrderRequestPropertiesDto()
