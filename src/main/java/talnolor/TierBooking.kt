package talnolor

import android.content.Context
import kotlinx.serialization.Serializable
import java.util.Locale

/** What a Tier order item carries: the scooter that was booked. */
@Serializable
class ScooterEntitlement(
    val scooterNumber: String? = null,
    val batteryLevel: Double? = null,
    val paymentDetails: PaymentDetails? = null,
    /** The fares that the ride is priced by. */
    val tariff: ScooterTariff? = null,
)

/** The vehicle type ("SCOOTER", "BIKE") the ride is paid for. */
@Serializable
class PaymentDetails(val value: String? = null)

/** The fares of a scooter ride, in cents. */
@Serializable
class ScooterTariff(val baseFare: Double? = null, val minuteFare: Double? = null, val currency: String? = null)

@Serializable
class PayloadHolder(val payload: ScooterEntitlement? = null)

/** An order item whose payload is the scooter's tariff. */
class ScooterStreamingState(val payloadHolder: PayloadHolder? = null)

/** The booking texts of a Tier ride: fares too. */
open class TierFormatter(context: Context) : Formatter(context) {
    fun formatTariff(cents: Int, currency: String?): String =
        String.format(Locale.GERMANY, "%.2f %s", cents / 100.0, currency ?: "EUR")
}

/** The payment that the user picked for a booking. */
class PaymentSelection(val method: String?, val token: String?)

class PaymentData(val method: String?, val token: String?)

/** An operation on a booking that carries its payment. */
class BookingOperation(operation: String?, val payment: PaymentData?) : OperationSteps(operation ?: "", emptyList())
