package de.talnolor.data

import talnolor.PriceInfo

/** A group of booking offers as the app keeps it (see talnolor.BookingGroupMapper), nested as the server's groups are. */
class BookingObjectGroup(
    val subGroups: List<BookingObjectGroup>,
    val goodArray: List<BookingObject>,
    val isError: Boolean,
    val priceSum: PriceInfo?,
    val discountHint: String?
)
