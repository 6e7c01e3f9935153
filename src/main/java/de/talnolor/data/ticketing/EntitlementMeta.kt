package de.talnolor.data.ticketing

import androidx.room.Entity
import androidx.room.Ignore
import androidx.room.PrimaryKey
import java.time.OffsetDateTime

/**
 * The stored description of a ticket (entitlement); its content is kept apart (see
 * [EntitlementContent]).
 */
@Entity(tableName = "entitlementMeta")
data class EntitlementMeta(
    @PrimaryKey val id: String,
    /** Where loading the ticket's content stands (see talnolor.LoadingState). */
    val loadingState: String?,
    val name: String? = null,
    /** The page that shows the ticket. */
    val loadURL: String? = null,
    /** The page shown instead when loading failed with [httpStatus]. */
    val errorURL: String? = null,
    val httpStatus: String? = null,
    /** ISO-8601 time with offset; none means the ticket does not expire. */
    val validUntil: String? = null,
    val bookingId: String? = null,
    /** Whether the ticket is its stored content or its page. */
    val entitlementObjectType: EntitlementType? = null
) {
    @get:Ignore
    val isExpired: Boolean
        get() = validUntil != null && OffsetDateTime.parse(validUntil).isBefore(OffsetDateTime.now())

    // Bookings (e.g. of a sharing vehicle) stay open after they ended.
    @get:Ignore
    val isBooking: Boolean
        get() = bookingId != null
}
