/*
 * Pairs entitlement metadata with optional content, and rejects content whose id differs from the
 * metadata id.
 */
package de.talnolor.data.ticketing

/**
 * Represents a ticket with all it's information (mainly it's contents).
 */
data class Entitlement(
    val metadata: EntitlementMeta,
    val content: EntitlementContent? = null
) {
    init {
        require(content?.entitlementId == null || content.entitlementId == metadata.id) {
            "EntitlementMeta and its content must have matching ids"
        }
    }

    /**
     * Builds the content from the metadata's own id, so the init check always passes.
     */
    constructor(
        metadata: EntitlementMeta,
        contentValue: String
    ) : this(metadata, EntitlementContent(metadata.id, contentValue))
}
