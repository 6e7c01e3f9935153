package talnolor

import de.talnolor.data.GeoRect
import de.talnolor.data.JourneyHandle
import de.talnolor.utils.HciInterfaceAuthentication
import de.talnolor.utils.HciInterfaceClient
import de.talnolor.utils.HciInterfaceConfiguration

/** Builds the journey requests: the match of a train name or number (train search) and the details of one journey. */
class HciJourneyHandler(
    endpointUrl: String?,
    language: String?,
    authentication: HciInterfaceAuthentication?,
    client: HciInterfaceClient?,
    configuration: HciInterfaceConfiguration?,
) : HciBaseClient(endpointUrl, language, authentication, configuration, client) {

    /**
     * A journey match for the typed name or number; a date or time that follows "now" is taken
     * from the current time, and the request's products become a product filter.
     */
    fun buildRequest(request: JourneySearchRequest): HciRequest {
        val now = TalnolorDateTime()
        val date = request.getDate() ?: now
        val match = JourneyMatchRequest().apply {
            input = request.input
            this.date = HciUtils.toIsoDateString(if (request.useDateNow) now else date)
            time = HciUtils.formatTimeNoSeconds(if (request.useTimeNow) now else date)
            val products = request.getProductSetAsString()
            if (!products.isNullOrEmpty()) {
                journeyFilters = listOf(JourneyFilter(JourneyFilterType.PROD, JourneyFilterMode.BIT, products))
            }
        }
        return createRequest(match, GeoRequestType.JOURNEY_MATCH)
    }

    /** The details (all stops) of the journey that a handle names; the date is sent when known. */
    fun buildDetailsRequest(handle: JourneyHandle, date: TalnolorDateTime?): HciRequest {
        val details = JourneyDetailsRequest().apply {
            journeyId = handle.data
            this.date = HciUtils.toIsoDateString(date)
        }
        return createRequest(details, GeoRequestType.JOURNEY_DETAILS)
    }

    /** The runs inside [rect] at [time] (the live map's trains), each with its position then. */
    fun buildGeoPosRequest(rect: GeoRect, time: TalnolorDateTime): HciRequest {
        val geoPos = JourneyGeoPosRequest().apply {
            this.rect = HciUtils.toRect(rect)
            date = HciUtils.toIsoDateString(time)
            this.time = HciUtils.formatTimeNoSeconds(time)
        }
        return createRequest(geoPos, GeoRequestType.JOURNEY_GEO_POS)
    }
}
