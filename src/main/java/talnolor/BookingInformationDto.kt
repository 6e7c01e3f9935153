/*
 * Serializable booking record with all-optional fields and a properties payload generic over a
 * BookingProperties subtype; SerialName fixes its serialized type name.
 */
package talnolor

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@SerialName("de.talnolor.spf.service.BookingInformationDto")
data class BookingInformationDto<out T : BookingProperties>(
    val bookingId: String? = null,
    val description: String? = null,
    val bookingTime: String? = null,
    val properties: T? = null,
    val ticketId: String? = null
)
