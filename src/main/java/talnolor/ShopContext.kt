package talnolor

import kotlinx.serialization.Serializable

/** What the web shop is opened with: the link's content and where the trip starts. */
@Serializable
data class ShopContext(val content: String?, val context: ShopContextData)

/** The service area query of the trip's start, so the shop offers that area's tickets. */
@Serializable
data class ShopContextData(val serviceAreaQuery: String?)
