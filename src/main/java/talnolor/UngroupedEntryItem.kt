package talnolor

import android.content.Context
import android.graphics.drawable.Drawable
import android.view.View
import de.talnolor.android.R
import de.talnolor.ui.view.StopTimeView
import de.talnolor.utils.ProductResourceProvider

/** One departure or arrival of a chronological board: time, line, direction and platform. */
class UngroupedEntryItem(
    context: Context,
    val departure: StationBoardEntry,
    val isDeparture: Boolean,
    val bottomDividerVisible: Boolean,
) : LayoutItem, KeyedItem {

    var clickListener: View.OnClickListener? = null

    private val stop = departure.origin
    private val dayOffset = departure.dateTime.daysSinceEpochBase

    val departureStopTime = StopTimeView.Config(stop, true, false, dayOffset)
    val arrivalStopTime = StopTimeView.Config(stop, false, false, dayOffset)
    val stopTimeWidth = 0
    val lineNameWidth = 0

    val productIconDrawable: Drawable? = ProductResourceProvider(context, departure.destination).drawable
    val productIconVisible = productIconDrawable != null

    val directionText: CharSequence? = departure.destination.destination

    private val platform = if (isDeparture) stop.departurePlatform else stop.arrivalPlatform
    val platformText: CharSequence? = platform?.getDisplayName()?.takeIf { it.isNotEmpty() }?.let { context.getString(R.string.haf_descr_platform, it) }
    val platformVisible = platformText != null
    val platformChanged = if (isDeparture) stop.departurePlatformChanged else stop.arrivalPlatformChanged

    // The station an entry stops at shows only on boards that cover several stations.
    val anabstationText: CharSequence? = stop.location.name
    val anabstationVisible = false

    // The entry's own messages; the board model carries none per entry.
    val upperMessagesAdapter: PagingLoader? = null
    val upperMessagesVisible = false
    val lowerMessagesAdapter: PagingLoader? = null
    val lowerMessagesVisible = false

    val departureContentDescription: String = description(context, departureStopTime)
    val arrivalContentDescription: String = description(context, arrivalStopTime)

    override fun getLayoutResId() = R.layout.haf_view_stationtable_entry_ungrouped

    override fun getKey(): String = "${departure.destination.name}|${departure.destination.destination}|${stop.departureTime}|${stop.arrivalTime}|$dayOffset"

    private fun description(context: Context, time: StopTimeView.Config): String {
        val clock = de.talnolor.utils.StringUtils.getStopTime(context, if (time.departure) stop.departureTime else stop.arrivalTime, false)
        return listOfNotNull(clock, departure.destination.name, directionText, platformText).joinToString(" ")
    }

    override fun equals(other: Any?) = other is UngroupedEntryItem && other.key == key && other.isDeparture == isDeparture &&
        other.departure.origin == departure.origin && other.bottomDividerVisible == bottomDividerVisible

    override fun hashCode() = key.hashCode()
}
