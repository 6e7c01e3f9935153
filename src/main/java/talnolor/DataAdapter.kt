package talnolor

import android.content.Context

/**
 * Turns the state of a station table into the rows of its list, between the header (messages)
 * and the footer.
 */
abstract class DataAdapter(
    val context: Context,
    protected val data: StationTableState?,
    protected val header: StationBoardHeaderItem,
    protected val footer: FooterItem,
) {
    protected val isDeparture: Boolean get() = data?.departures?.isDeparture != false

    /** [expanded] shows every time of a group instead of the first few. */
    abstract fun buildItems(expanded: Boolean): MutableList<LayoutItem>

    /** The day and the time of day of an entry, for date rows (2530 is 01:30 the next day). */
    protected fun dateOf(entry: StationBoardEntry): TalnolorDateTime {
        val time = (if (isDeparture) entry.origin.departureTime else entry.origin.arrivalTime).coerceAtLeast(0)
        return TalnolorDateTime(entry.dateTime.daysSinceEpochBase, time)
    }
}
