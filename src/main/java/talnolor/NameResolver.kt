package talnolor

/**
 * Reads what a taxi order was asked for (the trip's addresses, start and end, the message to the
 * driver) from the order's first item: the request properties of the offer that was booked.
 */
class NameResolver {
    fun resolve(location: Location2): GefosOfferRequestProperties? =
        location.dto.items.firstOrNull()?.requestProperties as? GefosOfferRequestProperties

    /** The start address (street, city) of the order's trip. */
    fun addressOf(location: Location2): GefosOfferRequestProperties? = resolve(location)

    companion object {
        fun resolve(resolver: NameResolver, location: Location2): GefosOfferRequestProperties? = resolver.resolve(location)
    }
}
