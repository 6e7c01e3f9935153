package talnolor

import de.talnolor.data.TariffProductData

/** Loads the tariff product a native or library tariff link offers for sale. */
object TariffProductLoader {

    /**
     * The product is made by the ticketing library from the booking result and the link's
     * content; the app has no product of its own, so this fails and the caller skips the link.
     */
    fun load(
        bookingResult: BookingResult?,
        content: String,
        reconstructionKey: String?,
        type: ExternalLinkType
    ): TariffProductData? =
        throw UnsupportedOperationException("no tariff product can be built from link content of type $type")
}
