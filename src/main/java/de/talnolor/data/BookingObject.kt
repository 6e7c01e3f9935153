package de.talnolor.data

import talnolor.FareProperties

/** A booking offer as the app keeps it (see talnolor.BookingGroupMapper): what it costs, for whom and when it is valid. */
class BookingObject(
    val fareProperties: FareProperties?,
    val farePrice: TariffFarePrice?,
    val fareValidity: FareValidity?,
    val temporalFareValidity: TariffTemporalFareValidity?,
    val timeBegin: String?,
    val includesReturn: Boolean,
    val validFrom: String?,
    val validUntil: String?,
    val classification: String?,
    val secureToken: String?
)
