package talnolor

import de.talnolor.data.Journey
import de.talnolor.data.JourneyHandle
import de.talnolor.data.LegDetails
import de.talnolor.data.Location
import de.talnolor.data.Message2
import de.talnolor.data.RealtimeInfo

/** Reads the answer to a station board request into the app's [DepartureList]. */
class StationBoardBuilder {

    /**
     * The board's entries in the server's order. An error that the server reports throws a
     * [RequestException]; an answer without a board gives an empty list. The messages of the board's
     * lines come along for its footer.
     */
    fun build(result: HciResult, request: DepartureRequest): DepartureList {
        val serviceResult = result.serviceResults.firstOrNull()
        HciUtils.toErrorInfo(result, serviceResult?.error)?.let { throw RequestException(it) }
        val board = serviceResult?.result as? StationBoardResult ?: return DepartureList(request, emptyList())
        val common = board.common
        val entries = board.jnyL.mapNotNull { journey ->
            val stop = journey.stbStop ?: return@mapNotNull null
            val location = HciUtils.getOrNull(common?.locations, stop.locX)?.let { LocationConverter.createLocation(common, it) }
                ?: request.startLocation ?: Location()
            val product = HciUtils.getOrNull(common?.products, journey.prodX)
            val origin = RealtimeInfo(
                location,
                departureTime = stop.dTimeS?.let { hhmm(it) } ?: -1,
                arrivalTime = stop.aTimeS?.let { hhmm(it) } ?: -1,
                departurePlatform = stop.dPltfS?.txt?.let { de.talnolor.data.Platform(it) },
                arrivalPlatform = stop.aPltfS?.txt?.let { de.talnolor.data.Platform(it) },
                departureCanceled = stop.dCncl,
                arrivalCanceled = stop.aCncl,
            )
            val line = Journey(
                name = product?.name,
                product = product?.let { ProductConverter.toProduct(it, common) } ?: LegDetails(),
                destination = journey.dirTxt,
                handle = journey.jid?.let { JourneyHandle(it) },
            )
            StationBoardEntry(origin, line, HciUtils.parseDate(journey.date))
        }
        // Every trip of a line carries the line's messages; the board lists each once, under the line's name.
        val messages = ArrayList<Message2>()
        board.jnyL.flatMap { journey -> journey.msgL.map { it to HciUtils.getOrNull(common?.products, journey.prodX)?.name } }
            .distinctBy { it.first.remarkIndex }
            .forEach { (message, lineName) -> HciUtils.addMessages(messages, listOf(message), common, false, lineName) }
        return DepartureList(request, entries, messages)
    }

    // The app counts times past midnight on from 2400 (2530 is 01:30 the next day).
    private fun hhmm(text: String): Int = HciUtils.parseTime(text).let { it / 10000 * 2400 + it % 10000 }
}
