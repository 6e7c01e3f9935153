package talnolor

import kotlinx.serialization.Serializable

/**
 * The offer that a web tariff link names, as the web shop is told of it in an expanded shop
 * context: where the trip starts and what the booking result offers for the link's product.
 */
@Serializable
data class OfferProperties(
    val serviceAreaQuery: String?,
    val productIdentifier: String?,
    val customerTypeIdentifier: String?,
    val tariffZoneIdentifiers: List<String>,
    val price: Int,
    val currency: String?,
    val quantity: Int,
)
