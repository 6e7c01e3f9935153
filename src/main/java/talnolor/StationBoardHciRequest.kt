/*
 * Turns station table parameters into an HCI request holding one station board service request.
 * The time comes from the date range when one is set, and from dateTime otherwise. Board type,
 * station, first direction, product filter, QR code and an optional journey cap from MainConfig
 * are then filled in, on top of HciBaseClient's buildRequest and default options.
 */
package talnolor

import de.talnolor.app.MainConfig
import de.talnolor.data.Location
import de.talnolor.utils.HciInterfaceAuthentication
import de.talnolor.utils.HciInterfaceClient
import de.talnolor.utils.HciInterfaceConfiguration
import java.util.LinkedList

class StationBoardHciRequest(
    endpointUrl: String,
    language: String,
    authentication: HciInterfaceAuthentication,
    configuration: HciInterfaceConfiguration,
    client: HciInterfaceClient
) : HciBaseClient(endpointUrl, language, authentication, configuration, client) {

    val builder = StationBoardBuilder()

    fun buildStationBoardRequest(params: StationTableParams, dateTime: TalnolorDateTime?): HciRequest {
        val hciRequest = buildRequest()
        val serviceRequests = LinkedList<ServiceRequest>()

        val stationBoardRequest = StationBoardRequest()

        // With a date range set, the dateTime argument is ignored.
        if (params.dateRange != null) {
            var mp: TalnolorDateTime? = null
            // A range open at the relevant end falls back to its other end, or to a new
            // TalnolorDateTime when neither end is set. It is then sent as plain date and time.
            if (params.depart && params.rangeStart() == null) {
                mp = params.rangeEnd() ?: TalnolorDateTime()
            } else if (!params.depart && params.rangeEnd() == null) {
                mp = params.rangeStart() ?: TalnolorDateTime()
            }

            if (mp != null) {
                stationBoardRequest.date = HciUtils.toIsoDateString(mp)
                stationBoardRequest.time = HciUtils.formatTimeNoSeconds(mp)
            } else if (params.depart) {
                stationBoardRequest.date = HciUtils.toIsoDateString(params.rangeStart())
                stationBoardRequest.arrivalTime = HciUtils.formatTimeNoSeconds(params.rangeStart())
                stationBoardRequest.journeyId = params.journeyId()
            } else {
                stationBoardRequest.date = HciUtils.toIsoDateString(params.rangeEnd())
                stationBoardRequest.departureTime = HciUtils.formatTimeNoSeconds(params.rangeEnd())
                stationBoardRequest.journeyId = params.journeyId()
            }
        } else if (dateTime != null) {
            stationBoardRequest.date = HciUtils.toIsoDateString(dateTime)
            stationBoardRequest.time = HciUtils.formatTimeNoSeconds(dateTime)
        }

        // The default of 0 means maxJourneys is set only when the config gives a positive value.
        val maxJourney = MainConfig.instance.getInt("STATIONTABLE_REQUEST_MAX_JOURNEY", 0)
        if (maxJourney > 0) {
            stationBoardRequest.maxJourneys = maxJourney
        }

        // Four cases: depart and mast give DEP_MAST, depart alone gives DEP, mast alone gives
        // ARR_MAST, and neither gives ARR.
        stationBoardRequest.type = if (params.depart) (if (params.mast) BoardType.DEP_MAST else BoardType.DEP) else (if (params.mast) BoardType.ARR_MAST else BoardType.ARR)

        val location = params.startLocation
        if (location != null) {
            stationBoardRequest.stationLocation = location.toRequestLocation()
        }

        val journeyFilters = LinkedList<JourneyFilter>()
        // An empty or null product set adds no filter, but journeyFilters is still set, in that
        // case to an empty list.
        if (params.productSetAsString() != null && params.productSetAsString().isNotEmpty()) {
            val jnyFltr = JourneyFilter(JourneyFilterType.PROD)
            jnyFltr.mode = JourneyFilterMode.BIT
            jnyFltr.value = params.productSetAsString()
            journeyFilters.add(jnyFltr)
        }
        stationBoardRequest.journeyFilters = journeyFilters

        // Only the first direction is sent; any further ones are dropped.
        val dirvector = params.directions
        if (dirvector.isNotEmpty()) {
            stationBoardRequest.dirLocation = dirvector[0].toRequestLocation()
        }

        val qrCode = params.qrCode
        if (qrCode != null) {
            stationBoardRequest.qrCode = qrCode
        }

        // The request always carries exactly one service request.
        serviceRequests.add(ServiceRequest(stationBoardRequest, GeoRequestType.STATION_BOARD, createDefaultOptions()))
        hciRequest.svcReqL = serviceRequests
        return hciRequest
    }
}
