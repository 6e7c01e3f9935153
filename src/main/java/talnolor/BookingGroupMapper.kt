/*
 * Converts a tree of TrainBookingObjGroup into a BookingObjectGroup tree by recursing into child
 * groups and turning each section into a BookingObject. Optional fare, price and validity parts
 * are built only when their source is present. The group's error flag, price sum and discount hint
 * are copied unchanged.
 */
package talnolor

import de.talnolor.data.BookingObject
import de.talnolor.data.BookingObjectGroup
import de.talnolor.data.TariffFarePrice
import talnolor.FareProperties
import de.talnolor.data.FareValidity
import de.talnolor.data.TariffTemporalFareValidity

object BookingGroupMapper {

    /**
     * The method calls itself once per child, so the result is exactly as deep as the input tree.
     * A group with no children or sections yields empty lists rather than null.
     */
    @JvmStatic
    fun toBookingObjectGroup(bookingObjectGroup: TrainBookingObjGroup): BookingObjectGroup = BookingObjectGroup(
        subGroups = bookingObjectGroup.children.map(::toBookingObjectGroup).toList(),
        goodArray = bookingObjectGroup.sections.map { bookingObject ->
            BookingObject(
                fareProperties = bookingObject.fareInfo?.run { FareProperties(items) },
                // The price is in the currency of the offer's fare properties.
                farePrice = bookingObject.priceInfo?.run { TariffFarePrice(amount, bookingObject.fareInfo?.currencyCode) },
                fareValidity = bookingObject.fareValidity?.run {
                    // Age begin, age end and count are passed through unchanged and in this order.
                    FareValidity(ageBegin, ageEnd, count)
                },
                temporalFareValidity = bookingObject.temporalFareValidity?.run {
                    // Built from its begin date and time only; no other field is carried over.
                    TariffTemporalFareValidity(beginDate, beginTime)
                },
                timeBegin = bookingObject.timeBegin,
                includesReturn = bookingObject.fareInfo?.includeReturn == true,
                validFrom = bookingObject.validFrom,
                validUntil = bookingObject.validUntil,
                classification = bookingObject.classification,
                secureToken = bookingObject.secureToken
            )
        }.toList(),
        isError = bookingObjectGroup.isError,
        priceSum = bookingObjectGroup.price,
        discountHint = bookingObjectGroup.discountHint,
    )
}
