package talnolor

import kotlinx.serialization.Serializable

// Kotlin, not Java: its subclasses (TaxiOrderItemResponseDto ...) override these as properties,
// which a Java getter does not allow.
@Serializable(with = OfferDeserializer::class)
abstract class StreamingState : ListEntry {
    abstract val bookingInformation: BookingInformationDto<BookingProperties>?

    abstract val offer: OrderItemOfferDto<out OrderRequestPropertiesDto, out OrderOfferPropertiesDto>?
}
