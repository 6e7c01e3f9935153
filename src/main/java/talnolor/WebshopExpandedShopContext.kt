/*
 * Serializable data class holding a nullable booking context, offer properties and a version
 * string.
 */
package talnolor

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@SerialName("de.talnolor.ticketing.web.WebshopExpandedShopContext")
public data class WebshopExpandedShopContext(
    public val bookingContext: String?,
    public val offerProperties: OfferProperties,
    public val version: String
) {

    /**
     * Omitting version here gives "1". Decoding has no such default, so the input must contain
     * version.
     */
    public constructor(bookingContext: String?, offerProperties: OfferProperties) : this(bookingContext, offerProperties, "1")

    public companion object
}
