package talnolor

import de.talnolor.data.BookingObject
import de.talnolor.data.BookingObjectGroup
import de.talnolor.data.TalnolorDataTypes
import de.talnolor.data.TariffProduct
import de.talnolor.data.TariffProductData
import java.text.SimpleDateFormat
import java.util.Locale

/**
 * Builds the tariff product that a native or library tariff link offers for sale.
 *
 * The link's content names the product in the ticketing library as `key=value` pairs separated by
 * `;`: product, owner, customer, comfort, level, service, path and begin (yyyyMMddHHmm, the start of
 * its validity); absent keys stay null. The booking result says what it costs and where it is valid:
 * its offer is the booking object whose product code is the content's product (else the first one),
 * which gives the passengers and fare zones, and, as the app's booking model has it (BookingGroupMapper),
 * the price with its currency and the start of its validity when the content names none; the result's
 * locations give the start, the via (of three or more) and the destination.
 */
object TariffProductLoader {

    /** @throws IllegalArgumentException when the booking result holds no offer for the link */
    fun load(
        bookingResult: BookingResult?,
        content: String,
        reconstructionKey: String?,
        type: ExternalLinkType
    ): TariffProductData? {
        val values = content.split(';').map { it.split('=', limit = 2) }.filter { it.size == 2 }
            .associate { it[0].trim() to it[1].trim() }
        val data = bookingResult?.data ?: throw IllegalArgumentException("no booking result for the $type link")
        val offers = data.tariffInfo?.let { offersOf(it, BookingGroupMapper.toBookingObjectGroup(it)) }.orEmpty()
        val (offer, booked) = offers.firstOrNull { values["product"] != null && it.first.productCode?.toString() == values["product"] }
            ?: offers.firstOrNull() ?: throw IllegalArgumentException("no offer in the booking result")
        val locations = data.stationInfo?.locations.orEmpty().map { TariffLocation(it.name, it.extId ?: it.lid) }
        val zones = offer.services?.VL.orEmpty().map { it.toString() }
        return TariffProduct(
            currency = booked.farePrice?.currency,
            service = values["service"],
            reconstructionKey = reconstructionKey,
            productIdentifier = values["product"] ?: offer.productCode?.toString(),
            productOwnerIdentifier = values["owner"],
            customerTypeIdentifier = values["customer"],
            comfortLevelIdentifier = values["comfort"],
            tariffLevelIdentifier = values["level"],
            tariffZoneIdentifiers = zones,
            validityBegin = values["begin"]?.let { SimpleDateFormat("yyyyMMddHHmm", Locale.ROOT).parse(it) }
                ?: booked.temporalFareValidity?.beginDate?.let {
                    SimpleDateFormat("yyyyMMddHHmmss", Locale.ROOT).parse(it + (booked.temporalFareValidity.beginTime ?: "000000"))
                },
            startLocation = locations.firstOrNull(),
            viaLocation = if (locations.size > 2) locations[1] else null,
            destinationLocation = if (locations.size > 1) locations.last() else null,
            // Every link that reaches here is sold by the ticketing library (TICKETING_SYSTEM 2).
            requiredLibrary = TalnolorDataTypes.TicketingLibraryType.TICKEOS,
            path = values["path"],
            price = booked.farePrice?.amount ?: throw IllegalArgumentException("the offer has no price"),
            // A fare valid in no particular zones costs the same for every trip.
            flatFare = zones.isEmpty(),
            quantity = offer.passengers
        )
    }

    // The booking objects of the group and its subgroups, depth first, each with the app's booking object made of it.
    private fun offersOf(group: TrainBookingObjGroup, booked: BookingObjectGroup): List<Pair<HciBookingObj, BookingObject>> =
        group.sections.zip(booked.goodArray) + group.children.zip(booked.subGroups).flatMap { (g, b) -> offersOf(g, b) }
}
