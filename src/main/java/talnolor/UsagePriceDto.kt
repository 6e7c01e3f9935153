package talnolor

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Ein Nutzungspreis.
 *
 */
@Serializable
@SerialName("de.talnolor.spf.service.UsagePriceDto")
data class UsagePriceDto(
    public val value: Int? = null,
    public val currency: String? = null,
)
