/*
 * Booking properties that may hold a booking contact, serialised under a fixed name and handed out
 * through BookingContactHolder.
 */
package talnolor

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@SerialName("de.talnolor.spf.service.TierBookingProperties")
data class TierBookingProperties(
    private val contact: BookingContact? = null,
) : BookingProperties(), BookingContactHolder {

    override fun getContact(): BookingContact? = contact
}
