/*
 * Subscription state for one journey between a departure and an arrival stop, kept in mutable
 * fields that are filled after construction. The start date and location names reported to PushAbo
 * come from these fields, so they stay null until set.
 */
package de.talnolor.data

import talnolor.DetailsCapable
import talnolor.PushAbo
import talnolor.TalnolorDateTime

/**
 * Subscription to one journey between two of its stops.
 */
class JourneyPushAbo(var journey: Journey) : PushAbo(), DetailsCapable {
    override var id: String = ""
    var journeyDepartureLocation: Location? = null
    var journeyArrivalLocation: Location? = null
    var journeyDepartureTime: TalnolorDateTime? = null
    var journeyArrivalTime: TalnolorDateTime? = null
    // Last day of the timetable; a repeated subscription runs up to it
    var timetableEnd: TalnolorDateTime? = null

    override fun createCopy(): PushAbo {
        val result = JourneyPushAbo(journey)
        result.journeyDepartureLocation = journeyDepartureLocation
        result.journeyArrivalLocation = journeyArrivalLocation
        // New TalnolorDateTime objects are built from the times, while journey, locations and
        // timetableEnd are assigned as the same objects.
        result.journeyDepartureTime = journeyDepartureTime?.let { TalnolorDateTime(it) }
        result.journeyArrivalTime = journeyArrivalTime?.let { TalnolorDateTime(it) }
        result.timetableEnd = timetableEnd
        copyBaseFields(result)
        return result
    }

    /**
     * Null until a departure time is set.
     */
    override fun getAboStartDate(): TalnolorDateTime? = journeyDepartureTime

    override fun getStartLocationName(): String? = journeyDepartureLocation?.name

    override fun getDestinationLocationName(): String? = journeyArrivalLocation?.name
}
