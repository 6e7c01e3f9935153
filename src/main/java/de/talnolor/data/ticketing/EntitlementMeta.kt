package de.talnolor.data.ticketing

import androidx.room.Entity
import androidx.room.PrimaryKey

/**
 * The stored description of a ticket (entitlement); its content is kept apart (see
 * [EntitlementContent]).
 */
@Entity(tableName = "entitlementMeta")
data class EntitlementMeta(
    @PrimaryKey val id: String,
    /** Where loading the ticket's content stands. */
    val loadingState: String?
)
