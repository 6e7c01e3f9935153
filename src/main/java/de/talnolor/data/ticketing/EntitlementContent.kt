package de.talnolor.data.ticketing

import kotlinx.serialization.Serializable

/**
 * Defines the content of an entitlement.
 */
@Serializable
data class EntitlementContent(val entitlementId: String, val value: String)
