/*
 * Serializable booking state payload whose fields all default to null; it maps start and end times
 * and locations onto the TypedPayload properties.
 */
package talnolor

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@SerialName("de.talnolor.spf.service.TierBookingStateProperties")
data class TierBookingStateProperties(
    val batteryLevel: Int? = null,

    @SerialName("startedAt") val startTime: String? = null,
    @SerialName("endedAt") val endTime: String? = null,

    val startLocation: JourneyStop2? = null,
    val endLocation: JourneyStop2? = null,

    val vehicleCode: Int? = null,
    val licensePlate: String? = null,
    val rentalId: String? = null,
    
    val bookee: TierBookee? = null
) : TypedPayload() {
    /**
     * The destination pair returns start time and start location; the location pair below returns
     * end time and end location.
     */
    override val destinationName: String?
        get() = startTime
    override val destination: JourneyStop2?
        get() = startLocation
    override val locationName: String?
        get() = endTime
    override val location: JourneyStop2?
        get() = endLocation
}
