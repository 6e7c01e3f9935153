package talnolor

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Filter options for mobile entitlement meta data.
 *
 * @param lang optional language, null when not set.
 */
@Serializable
@SerialName("de.talnolor.spf.service.MobileEntitlementMetaDataFilterOptions")
data class MobileEntitlementMetaDataFilterOptions(
	val lang: String? = null
)
