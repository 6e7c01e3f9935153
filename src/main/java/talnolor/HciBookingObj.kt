/*
 * Deserializes a booking offer from short serialized keys into named fields: its calendars, fare,
 * price, ticket and variant objects plus scalar attributes. Fields absent from the input keep
 * their defaults, mostly null or empty.
 */
package talnolor

import de.talnolor.data.FareValidity
import de.talnolor.data.TariffTemporalFareValidity
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * This class serial name is what identifies the type in its descriptor and when it is read
 * polymorphically.
 */
@Serializable
@SerialName("de.talnolor.hci.model.HCIBookingObj")
public class HciBookingObj {
    /**
     * Defaults to an empty list, so callers need no null check.
     */
    @SerialName("CLD")
    public val calendars: List<Calendar> = emptyList()
    @SerialName("FP")
    public val fareInfo: FareProperties? = null
    @SerialName("PRC")
    public val priceInfo: PriceInfo? = null
    @SerialName("SV")
    public val services: HCISpatialFareValidity? = null
    @SerialName("TK")
    public val ticket: HciTicket? = null
    @SerialName("TV")
    public val ticketVariant: HciTicketVariant? = null
    @SerialName("CS")
    public val classification: String? = null
    @SerialName("CT")
    public val changes: Int? = null
    @SerialName("DV")
    public val distance: Int? = null
    /**
     * Stays -1 when the input has no FD key.
     */
    @SerialName("FD")
    public val priority: Int = -1
    /**
     * Stays true unless the input carries FF.
     */
    @SerialName("FF")
    public val valid: Boolean = true
    @SerialName("FO")
    public val fromDay: Int? = null
    @SerialName("FS")
    public val fareName: String? = null
    @SerialName("LVL")
    public val numberOfDays: Int? = null
    /**
     * A missing NUM defaults to one passenger.
     */
    @SerialName("NUM")
    public val passengers: Int = 1
    @SerialName("P")
    public val pricePartition: String? = null
    @SerialName("PCR")
    public val paymentCode: String? = null
    @SerialName("PRD")
    public val productCode: Int? = null
    @SerialName("VT")
    public val validityText: String? = null
    // What the app's booking model (BookingGroupMapper) takes from an offer besides the above: for
    // whom and from when it is valid, its validity period and the token that secures its sale
    public val fareValidity: FareValidity? = null
    /**
     * None of these last fields has a SerialName, so the input must use the property names
     * themselves as keys.
     */
    public val temporalFareValidity: TariffTemporalFareValidity? = null
    public val timeBegin: String? = null
    public val validFrom: String? = null
    public val validUntil: String? = null
    public val secureToken: String? = null
}
