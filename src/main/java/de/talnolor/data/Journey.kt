package de.talnolor.data

import kotlinx.serialization.Serializable

/**
 * One run of a line: its product, its stops and where it is now.
 */
@Serializable
data class Journey @JvmOverloads constructor(
    @JvmField val name: String? = null,
    @JvmField val number: String? = null,
    @JvmField val product: LegDetails = LegDetails(),
    @JvmField val destination: String? = null,
    @JvmField val stops: StopSequence = StopSequence(),
    val handle: JourneyHandle? = null,
    val info: String? = null,
    val position: GeoPoint? = null,
    val problemState: TalnolorDataTypes.ProblemState? = null,
    val isSubscribable: Boolean = false,
    val overviewStyle: StyledLine = StyledLine(),
    val detailStyle: StyledLine = StyledLine(),
    // Where the run starts, as the train search shows it beside the destination
    val origin: String? = null,
    /** The course on the map; empty when the server sent none. */
    val geometry: RouteGeometry = RouteGeometry(),
    /** The days the run operates; null when the server sent none. */
    val validity: JourneyValidity? = null,
    /** How often the line runs; null when the server sent nothing. */
    @JvmField val frequency: Frequency? = null,
) {
    companion object JourneyFactory {
        // A journey without stops or product, standing in where a section needs one
        @JvmStatic
        fun create(): Journey = Journey()
    }
}
