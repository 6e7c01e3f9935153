package talnolor

import de.talnolor.data.BookingObject
import de.talnolor.data.BookingObjectGroup
import de.talnolor.data.FarePrice
import talnolor.FareProperties
import de.talnolor.data.FareValidity
import de.talnolor.data.TemporalFareValidity

object BookingGroupMapper {

    /**
     * Maps sub-groups by recursing into this same function, so the depth of the result matches the
     * input tree.
     */
    @JvmStatic
    fun toBookingObjectGroup(bookingObjectGroup: Group): BookingObjectGroup = BookingObjectGroup(
        subGroups = bookingObjectGroup.subGroups.map(::toBookingObjectGroup).toList(),
        goodArray = bookingObjectGroup.data.map { bookingObject ->
            BookingObject(
                fareProperties = bookingObject.fareProperties?.run { FareProperties(properties) },
                farePrice = bookingObject.farePrice?.run { FarePrice(time, name) },
                fareValidity = bookingObject.fareValidity?.run {
                    // Each nested fare object is copied only when present; a null source gives a
                    // null field rather than an empty object.
                    FareValidity(ageBegin, ageEnd, count)
                },
                temporalFareValidity = bookingObject.temporalFareValidity?.run {
                    // Built from station id and name only; no other field is carried over.
                    TemporalFareValidity(stationId, stationName)
                },
                timeBegin = bookingObject.timeBegin,
                includesReturn = bookingObject.includesReturn,
                validFrom = bookingObject.validFrom,
                validUntil = bookingObject.validUntil,
                classification = bookingObject.classification,
                secureToken = bookingObject.secureToken
            )
        }.toList(),
        isError = bookingObjectGroup.isError,
        priceSum = bookingObjectGroup.priceSum,
        discountHint = bookingObjectGroup.discountHint,
    )
}
