package talnolor

import de.talnolor.android.R

/** One departure or arrival of a chronological board: time, line, direction and platform. */
class UngroupedEntryItem(
    formatter: DataAdapter,
    entry: StationBoardEntry,
    departure: Boolean,
    val bottomDividerVisible: Boolean,
) : StationBoardItem(formatter, entry, departure, false, false), LayoutItem, KeyedItem {

    val isDeparture get() = departure
    private val stop = entry.origin
    private val dayOffset = entry.dateTime.daysSinceEpochBase

    // The board's clock time of the entry (its departure on a departure board); the row reads the one of its board.
    val departureStopTime get() = departureTimeView.value
    val arrivalStopTime get() = departureTimeView.value
    val stopTimeWidth = 0
    val lineNameWidth = 0

    val productIconDrawable get() = productIcon
    val productIconVisible get() = hasProductIcon
    val platformVisible get() = hasPlatform

    // The station an entry stops at shows only on boards that cover several stations.
    val anabstationText: CharSequence? = stop.location.name
    val anabstationVisible = false

    // The entry's own messages; the board model carries none per entry.
    val upperMessagesAdapter: PagingLoader? = null
    val upperMessagesVisible = false
    val lowerMessagesAdapter: PagingLoader? = null
    val lowerMessagesVisible = false

    val departureContentDescription get() = departureDescription.value
    val arrivalContentDescription get() = departureDescription.value

    override val id get() = stableId

    // A new board state builds new rows, so a row has nothing to refresh in place.
    override fun update() = Unit

    override fun getLayoutResId() = R.layout.haf_view_stationtable_entry_ungrouped

    override fun getKey(): String = "${entry.destination.name}|${entry.destination.destination}|${stop.departureTime}|${stop.arrivalTime}|$dayOffset"

    override fun equals(other: Any?) = other is UngroupedEntryItem && other.key == key && other.isDeparture == isDeparture &&
        other.entry.origin == entry.origin && other.bottomDividerVisible == bottomDividerVisible

    override fun hashCode() = key.hashCode()
}
