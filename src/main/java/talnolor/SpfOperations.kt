package talnolor

import android.content.DialogInterface
import kotlinx.coroutines.CancellableContinuation
import kotlinx.serialization.Serializable
import kotlin.coroutines.resume

// The SPF backend's usage and offer types, as BookingOperations, OfferDeserializer and the booking
// details read them.

/** The state of a ticket's (a booking's) usage, as the backend reports it. */
@Serializable
enum class TicketUsageState {
    NOT_USED, IN_USE, PAUSED, USAGE_ENDED, USAGE_ENDED_AND_PRICE_AVAILABLE,
    UNKNOWN, UNKNOWNWITHPRICE, UNKNOWNWITHPRICEFULFILLEDUSAGE, UNKNOWNCANCELED
}

/** An operation is NEW until the backend has carried it out (ACCEPTED) or refused it (FAILED). */
@Serializable
enum class OperationStatus { NEW, ACCEPTED, FAILED }

@Serializable
class OperationStatusDto(val status: OperationStatus? = null, val errorMessage: String? = null)

/** The body that asks the backend to run an operation (e.g. PAUSE_USAGE) on a usage. */
@Serializable
class OperationRequestDto(val operation: String)

/** An operation that the usage offers now, with the button that starts it. */
@Serializable
class OperationDto(val name: String? = null, val button: Button? = null) {
    @Serializable
    class Button(val text: String? = null, val primary: Boolean = false)
}

/** The booked trip that a cancellation names. */
class TripHolder(val trip: Trip?) {
    class Trip(val info: Info?)
    class Info(val name: String?)
}

/** The answer of the confirmation dialog: true for its positive button. */
class ConfirmCancelListener(private val cont: CancellableContinuation<Boolean>) : DialogInterface.OnClickListener {
    override fun onClick(dialog: DialogInterface?, which: Int) {
        if (cont.isActive) cont.resume(which == DialogInterface.BUTTON_POSITIVE)
    }
}

// The offers of the other providers (a taxi's is TaxiOrderItemResponseDto); OfferDeserializer picks
// the type from offer.provider.
@Serializable
class NextbikeOfferEntry(
    override val offer: OrderItemOfferDto<OrderRequestPropertiesDto, OrderOfferPropertiesDto>? = null,
    override val bookingInformation: BookingInformationDto<BookingProperties>? = null,
) : StreamingState()

@Serializable
class TierOfferEntry(
    override val offer: OrderItemOfferDto<OrderRequestPropertiesDto, OrderOfferPropertiesDto>? = null,
    override val bookingInformation: BookingInformationDto<TierBookingProperties>? = null,
) : StreamingState()

@Serializable
class DefaultOfferEntry(
    override val offer: OrderItemOfferDto<OrderRequestPropertiesDto, OrderOfferPropertiesDto>? = null,
    override val bookingInformation: BookingInformationDto<BookingProperties>? = null,
) : StreamingState()
