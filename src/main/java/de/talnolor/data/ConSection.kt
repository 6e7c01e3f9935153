package de.talnolor.data

import kotlinx.serialization.Serializable
import talnolor.CollectionUtils
import talnolor.RouteSection
import talnolor.CompositeSection

/**
 * Serialization goes through SectionSerializer, which the companion's serializer() also returns.
 */
@Serializable(with = SectionSerializer::class)
interface ConSection : CompositeSection, RouteSection {

    val departure: RealtimeInfo

    /** Where the section starts on the map; null when its departure has no coordinates. */
    val departureMapPoint: GeoPoint?
        get() = departure.location.geoPoint

    val arrival: RealtimeInfo

    val departureName: String?

    val arrivalName: String?

    val stops: StopSequence

    val trafficInformation: TrafficInformation?

    val isCancelled: Boolean

    val product: GisPoint

    override val departureTime: RealtimeInfo
        get() = departure

    override val durationMinutes: Int

    override val arrivalTime: RealtimeInfo
        get() = arrival

    override val distance: Int

    val icon: StyledProductIcon

    val name: String?

    val type: TalnolorDataTypes.ConSectionType

    /**
     * True for walking sections.
     */
    val isWalk: Boolean

    /** True for rides of public transport, which are followed stop by stop. */
    val isJourney: Boolean
        get() = type == TalnolorDataTypes.ConSectionType.JOURNEY

    var attributes: GisData

    /**
     * True if this section covers only part of the trip.
     */
    val isPartial: Boolean

    /** The course on the map; null when the server sent none. */
    val geometry: RouteGeometry?
        get() = null

    val location: StopSequence

    val isRealtime: Boolean

    val destination: StyledLine

    val index: Int

    object ConSectionUtils {
        /**
         * Returns the first element of the section's location sequence, as picked by
         * CollectionUtils.first.
         */
        @JvmStatic
        fun toPoint(conSection: ConSection): RealtimeInfo? {
            return CollectionUtils.first(conSection.location)
        }
    }
}
