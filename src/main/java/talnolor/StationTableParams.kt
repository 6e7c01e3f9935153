package talnolor

import de.talnolor.data.Location

/**
 * What the station board request asks the server for: the station, departures or arrivals, the
 * products and direction to keep and, for the connections of a journey at one of its stops, the
 * time range of that stop.
 */
class StationTableParams @JvmOverloads constructor(
    val startLocation: Location?,
    val depart: Boolean,
    val directions: List<Location> = emptyList(),
    private val productSet: String? = null,
    val dateRange: Pair<TalnolorDateTime?, TalnolorDateTime?>? = null,
    private val journeyData: String? = null,
    // The board of the whole station (all its masts) instead of the one stop.
    val mast: Boolean = false,
    val qrCode: String? = null,
) {
    fun rangeStart(): TalnolorDateTime? = dateRange?.first

    fun rangeEnd(): TalnolorDateTime? = dateRange?.second

    fun journeyId(): String? = journeyData

    fun productSetAsString(): String = productSet ?: ""

    companion object {
        /**
         * The parameters of a departure request; a request with a journey and its reference stop
         * asks for the stop's time range on that journey.
         */
        @JvmStatic
        fun from(request: DepartureRequest): StationTableParams {
            val range = if (request.journey != null && request.referenceStop != null) {
                request.getFirstDate() to request.getLastDate()
            } else null
            return StationTableParams(
                request.startLocation,
                request.getDepart(),
                listOfNotNull(request.targetLocation),
                request.getProductSetAsString(),
                range,
                request.getJourneyData(),
            )
        }
    }
}
