package talnolor

/**
 * What a station table shows: the board that was loaded ([departures]) and the [entries] of it
 * that the product selection keeps.
 */
class StationTableState(val departures: DepartureList?, val entries: List<StationBoardEntry>) {
    // Date rows are needed once the entries run into another day (times past midnight carry the
    // days in front, 2530 is 01:30 the next day).
    val daysVisible: Boolean = entries.map { entry ->
        val time = if (departures?.isDeparture != false) entry.origin.departureTime else entry.origin.arrivalTime
        entry.dateTime.daysSinceEpochBase + time.coerceAtLeast(0) / 2400
    }.distinct().size > 1

    // Later entries continue after the last one, so a board without entries has none to offer.
    val laterVisible: Boolean = departures != null && departures.size > 0
}
