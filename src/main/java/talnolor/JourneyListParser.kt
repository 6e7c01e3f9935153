/*
 * Builds a list of Journey2 records from the journey match and journey geo-position results of a
 * response, and throws RequestException as soon as a service result carries an error. For each raw
 * journey it combines the HciUtils journey with realtime data picked by four
 * ConnectionPartExtractor selectors, section data, validity periods bounded by the result's fpB
 * and fpE, and a message flag. The finished list is sorted by journey number.
 */
@file:OptIn(kotlin.ExperimentalStdlibApi::class)

package talnolor

import de.talnolor.data.StopSequence

import de.talnolor.data.Journey2
import de.talnolor.data.Wrapper
import haf.StopBuilderListElementGetter
import java.util.Comparator
import java.util.LinkedList

/**
 * Turns an [HciResult] into a [List] of [Journey]s via [parseJourneys].
 */
object JourneyListParser {
    /**
     * From the given [HciResult] a [List] of the contained [Journey]s is constructed and returned.
     * @param response the [HciResult] to read
     * @return a sorted [List] of all found [Journey]s
     * @throws RequestException if a service result reports an error
     */
    @JvmStatic
    fun parseJourneys(response: HciResult): LinkedList<Journey2> {
        val res = LinkedList<Journey2>()
        response.serviceResults.forEach { serviceResult ->

            val err = HciUtils.toErrorInfo(response, serviceResult.error)
            // An error in any service result aborts the whole parse and discards the journeys
            // already collected from earlier results.
            if (err != null) {
                throw RequestException(err)
            }

            serviceResult.result.let { result ->
                val parts = when (result) {
                    is JourneyMatchResult -> result.jnyL to result.common to (result.fpB to result.fpE)
                    is JourneyGeoPosResult -> result.jnyL to result.common to (result.fpB to result.fpE)
                    else -> null to null to (null to null)
                }
                val outGoingList = parts.first.first
                val commonData = parts.first.second
                val (fpBegin, fpEnd) = parts.second
                // Results of other types map to nulls, and so do results with no journey list or
                // common data; all of these contribute no journeys and raise no error.
                if (outGoingList != null && commonData != null) {
                    outGoingList.forEach { j ->
                        var journey = HciUtils.toJourney(j, commonData)

                        // The four extract calls run different selectors on the same journey, and
                        // only the third component of each returned value is kept. A null extract
                        // leaves that realtime null.
                        val departure = ConnectionPartExtractor.extract(j, commonData, DepartureBuilderSelector)
                        val departureRealtime = departure?.let { (_, _, realtime) -> realtime }
                        val arrival = ConnectionPartExtractor.extract(j, commonData, ArrivalBuilderSelector)
                        val arrivalRealtime = arrival?.let { (_, _, realtime) -> realtime }
                        val firstStopRealtime = ConnectionPartExtractor.extract(j, commonData, StopBuilderListElementGetter)
                            ?.let { (_, _, realtime) -> realtime }
                        val stopRealtime = ConnectionPartExtractor.extract(j, commonData, StopBuilderSelector)
                            ?.let { (_, _, realtime) -> realtime }
                        // Origin and destination are filled in only when HciUtils left them null,
                        // taking the location name of the departure or arrival realtime.
                        if (journey.origin == null && departureRealtime != null) {
                            journey = journey.copy(origin = departureRealtime.location.name)
                        }
                        if (journey.destination == null && arrivalRealtime != null) {
                            journey = journey.copy(destination = arrivalRealtime.location.name)
                        }
                        // The stops of a run on the live map (its station filter keeps the trains that stop at its station);
                        // a matched run's stops come with its details.
                        if (result is JourneyGeoPosResult && j.stopL.isNotEmpty()) {
                            // Each stop gets its arrival applied and then its departure, both
                            // using the journey's approxDelay.
                            journey = journey.copy(stops = StopSequence(stops = j.stopL.map { stop ->
                                ConnectionPartConverter(stop, commonData, j.approxDelay).apply { applyArrival(); applyDeparture() }.build()
                            }))
                        }

                        val sectionGroup = j.ani
                        val sections = sectionGroup?.sections
                        // Journeys without section data get an empty list, and the section index
                        // and entry lists passed to Journey2 default to empty in the same way.
                        val covered = if (sections != null) {
                            ListUtils.toArrayList(SectionConverter.convert(sections, commonData))
                        } else {
                            emptyList()
                        }

                        // Each sDaysL entry yields one validity period, and every period is read
                        // against the same fpB and fpE of the enclosing result.
                        val dailyValidity = j.sDaysL.map { days ->
                            Wrapper(HciUtils.toValidityPeriod(days, fpBegin, fpEnd))
                        }

                        // A missing dist becomes -1.
                        val lineId = j.dist ?: -1
                        val position = j.dirGeo
                        val lineClazz = j.date
                        // lineName is null when the journey has no date.
                        val lineName = lineClazz?.let { HciUtils.parseDate(it) }
                        val category = j.isBase

                        // True when the journey has at least one him entry.
                        val errorText = j.himL.isNotEmpty()
                        res.add(Journey2(journey, departureRealtime, arrivalRealtime, firstStopRealtime, stopRealtime, lineId, position, dailyValidity, lineName, category, errorText, covered, sectionGroup?.sectionIndices
                            ?: emptyList(), sectionGroup?.sectionEntries ?: emptyList()))
                    }
                }
            }
        }
        // Numbers compare as integers, so "3" sorts before "12". A null or non-numeric number
        // counts as 0 and sorts ahead of the positive numbers, and the stable sort keeps ties in
        // their input order.
        res.sortWith(Comparator.comparingInt { m: Journey2 -> m.journey.number?.toIntOrNull() ?: 0 })
        return res
    }
}
