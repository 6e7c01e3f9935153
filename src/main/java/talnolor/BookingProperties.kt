package talnolor

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

// The provider-specific parts of a booking, an offer request and an offer, as the SPF service
// encodes them (the serial names are the service's type tags).

/** What a booking of one provider carries beside its id and times (BookingInformationDto). */
@Serializable
sealed class BookingProperties

/** Whom the provider reaches about a booking. */
@Serializable
@SerialName("de.talnolor.spf.service.BookingContact")
data class BookingContact(val name: String? = null, val phoneNumber: String? = null, val email: String? = null)

/** Booking properties that name a contact. */
interface ContactHolder {
    val contact: BookingContact?
}

/** What an offer was asked for with (the trip of a taxi). */
@Serializable
sealed class OrderRequestPropertiesDto

/** What the provider offers beside the price. */
@Serializable
sealed class OrderOfferPropertiesDto

/** A taxi offer's details: the taxi centre that takes the order. */
@Serializable
@SerialName("de.talnolor.spf.service.GefosOfferDetails")
data class GefosOfferDetails(val centerName: String? = null) : OrderOfferPropertiesDto()

/** One value that a parameter of an offer may take. */
@Serializable
@SerialName("de.talnolor.spf.service.EnumValueDto")
data class EnumValueDto(val value: String? = null, val description: String? = null)

/** A wish about the taxi (e.g. a large car), as the order request names it. */
@Serializable
@JvmInline
value class DisplayMode(val name: String)

/** The booking of an offer (for the ride that the offer was asked for, when it names one), as the order request names it. */
@Serializable
class OrderRequestDto(val offerId: String, val requestProperties: OrderRequestPropertiesDto? = null)

/** The answer to booking an offer: the entitlement that the booking is. */
@Serializable
class OrderResponseDto(val entitlementId: String? = null)

// A trip's start or end as the SPF service sends it: its coordinates.
typealias JourneyStop2 = Coordinates
typealias LocationPoint = Coordinates
