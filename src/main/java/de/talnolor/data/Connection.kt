/*
 * Models one serializable trip result made of ordered sections, and presents it to the
 * ConnectionLike, Section and RouteSection contracts as a single stretch from the first section's
 * departure to the last section's arrival. Checksums come from the serialized fields when present;
 * otherwise ConnectionChecksums computes them lazily, once per instance. Equality and hashing rest
 * on that checksum. Tariff data and its update flag are the only mutable state, kept in serialized
 * backing fields behind plain properties.
 */
package de.talnolor.data

import talnolor.ConnectionChecksums
import talnolor.ConnectionLike
import talnolor.RouteSection
import talnolor.TalnolorDateTime
import talnolor.Section
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * The underscored fields carry serial names, so the JSON keys have no leading underscore, while
 * the public checksum, tariff and update-flag properties below wrap them.
 */
@Serializable
data class Connection(
    val departureDate: TalnolorDateTime,
    override val sections: List<ConSection>,
    override val duration: Int,
    override val distance: Int = -1,
    val usableTime: Int = -1,
    val transferCount: Int,
    val operationDays: OperationDays? = null,
    val ecoInformation: EcoInfo = EcoInfo(0),
    val id: String? = null,
    val gisType: TalnolorDataTypes.ConnectionGisType? = null,
    val reconstructionKey: String? = null,
    val rtBadElementIndex: Int = -1,
    val problemState: TalnolorDataTypes.ProblemState? = null,
    val alternativeState: TalnolorDataTypes.Alternatives? = null,
    val changeRating: TalnolorDataTypes.ChangeRating = TalnolorDataTypes.ChangeRating.NO_INFO,
    val connectionSubscriptionState: TalnolorDataTypes.SubscriptionState = TalnolorDataTypes.SubscriptionState.NO,
    val intervalSubscriptionState: TalnolorDataTypes.SubscriptionState = TalnolorDataTypes.SubscriptionState.NO,
    @SerialName("tariff") var _tariff: TariffData? = null,
    val isSearchOnTripAllowed: Boolean = false,
    val sotState: SotState? = null,
    val reservationState: TalnolorDataTypes.ReservationState = TalnolorDataTypes.ReservationState.UNKNOWN,
    @SerialName("checksum") val _checksum: String? = null,
    @SerialName("checksumAnyDay") val _checksumAnyDay: String? = null,
    @SerialName("isTariffDataUpdated") var _isTariffDataUpdated: Boolean = false,
    val error: TalnolorDataTypes.ConnectionErrorType = TalnolorDataTypes.ConnectionErrorType.OK,
    val isRideable: Boolean = true,
    val isReconstructed: Boolean = false,
    val viaLocations: List<Location> = emptyList(),
    val messages: List<Message2> = emptyList(),
) : ConnectionLike, Section, RouteSection {

    // Computed only when no checksum was delivered with the connection
    private val checksumFallback by lazy {
        // The lazy value reads the finished instance and is cached after the first access; as a
        // body property it is neither serialized nor copied by copy().
        ConnectionChecksums.compute(this, TalnolorDataTypes.ConnectionChecksumType.NORMAL)
    }

    // Same pattern with the ANYDAY checksum type, cached separately so each kind is computed at
    // most once.
    private val checksumAnyDayFallback by lazy {
        ConnectionChecksums.compute(this, TalnolorDataTypes.ConnectionChecksumType.ANYDAY)
    }

    // A delivered checksum always wins; the fallback is only evaluated when _checksum is null.
    val checksum: String
        get() = _checksum ?: checksumFallback

    val checksumAnyDay: String
        get() = _checksumAnyDay ?: checksumAnyDayFallback

    // Throws NoSuchElementException when sections is empty, as do departureLocation, origin and
    // destination.
    override val arrivalLocation: Location
        get() = sections.last().arrivalLocation

    override val departureLocation: Location
        get() = sections.first().departureLocation

    // An index outside the messages list throws IndexOutOfBoundsException rather than returning
    // null.
    override fun getMessage(index: Int): Message2 = messages[index]

    override fun getMessageCount(): Int = messages.size

    fun getSection(index: Int): ConSection = sections[index]

    // The ends of the trip: the departure stop of the first section, the arrival stop of the last
    val origin: RealtimeInfo
        get() = sections.first().departure

    val destination: RealtimeInfo
        get() = sections.last().arrival

    // The whole trip as one section from its origin to its destination (a tariff's section or the trip, TaxiBooking)
    override val departureTime: RealtimeInfo get() = origin
    override val arrivalTime: RealtimeInfo get() = destination
    override val durationMinutes: Int get() = duration

    // Writes go straight to the serialized _tariff field, so a tariff set later is included in the
    // next serialization.
    var tariff: TariffData?
        get() = _tariff
        set(value) { _tariff = value }

    var isTariffDataUpdated: Boolean
        get() = _isTariffDataUpdated
        set(value) { _isTariffDataUpdated = value }

    val sectionCount: Int
        get() = sections.size

    // Real-time data of any section counts for the connection
    val hasRealtime: Boolean
        get() = sections.any { it.isRealtime }

    // The departure's times, where they hold a real-time one
    val realtimeInfo: RealtimeInfo?
        get() = origin.takeIf { it.departureRealTime >= 0 }

    // Connections are identified by their checksum
    override fun equals(other: Any?): Boolean = other is Connection && other.checksum == checksum

    // Matches equals: connections with equal checksums hash alike even when other fields differ,
    // e.g. a copy() with a new tariff keeps a delivered _checksum and stays equal to the original.
    override fun hashCode(): Int = checksum.hashCode()
}
