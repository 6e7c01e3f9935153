package talnolor

import de.talnolor.data.RealtimeInfo

/**
 * Reads one stop of a matched journey into the app's [RealtimeInfo]. A selector picks it from the
 * journey's four stops in this order: first, last passed, next, last (the passed and next stops are
 * known only while the journey runs).
 */
object ConnectionPartExtractor {

    /** The picked stop, its place among the four and its times; null when the journey has no such stop. */
    fun extract(journey: HciJourney, common: CommonData, selector: (List<Any?>) -> JourneyStop?): Triple<JourneyStop, Int, RealtimeInfo>? {
        val stops = journey.stopL
        // The passed stop is taken from the stop list where it stands there, with all its times.
        val passedAt = journey.lPassSt?.let { p -> stops.indexOfFirst { it.idx == p.idx } } ?: -1
        val passed = if (passedAt >= 0) stops[passedAt] else journey.lPassSt
        val next = if (passedAt >= 0) stops.getOrNull(passedAt + 1) else null
        val four = listOf(stops.firstOrNull(), passed, next, stops.lastOrNull())
        val stop = selector(four) ?: return null
        val place = four.indices.firstOrNull { i -> four[i] == stop && selector(four.mapIndexed { j, s -> if (j == i) s else null }) == stop } ?: four.indexOf(stop)
        val converter = ConnectionPartConverter(stop, common, journey.approxDelay)
        // The first stop has only its departure and the last only its arrival.
        if (place != 0) converter.applyArrival()
        if (place != 3) converter.applyDeparture()
        return Triple(stop, place, converter.build())
    }
}

object DepartureBuilderSelector : (List<Any?>) -> JourneyStop? {
    override fun invoke(stops: List<Any?>): JourneyStop? = stops.takeIf { it.size == 4 }?.get(0) as JourneyStop?
}

object ArrivalBuilderSelector : (List<Any?>) -> JourneyStop? {
    override fun invoke(stops: List<Any?>): JourneyStop? = stops.takeIf { it.size == 4 }?.get(3) as JourneyStop?
}
