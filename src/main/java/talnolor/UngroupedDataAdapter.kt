/*
 * Builds a board's flat row list: the header, the entries in their given order, then the footer.
 * When daysVisible is on, a date row comes before each change of day.
 */
package talnolor

import android.content.Context
import de.talnolor.utils.StringUtils

/** The entries in time order, with a date row wherever the board runs into another day. */
class UngroupedDataAdapter(context: Context, data: StationTableState?, header: StationBoardHeaderItem, footer: FooterItem) :
    DataAdapter(context, data, header, footer) {

    override fun buildItems(expanded: Boolean): MutableList<LayoutItem> {
        val items = ArrayList<LayoutItem>()
        items.add(header)
        val entries = data?.entries.orEmpty()
        var lastDay: Int? = null
        entries.forEachIndexed { index, entry ->
            val date = dateOf(entry)
            // Because lastDay starts null, the first entry gets a date row; for days 5, 5, 6 the
            // rows are date, entry, entry, date, entry. The !! cannot fail, since null data gives
            // no entries.
            if (data!!.daysVisible && date.daysSinceEpochBase != lastDay) {
                val text = StringUtils.getNiceDate(context, date)
                items.add(OverviewDateItem(date, text, text))
            }
            lastDay = date.daysSinceEpochBase
            // The last entry gets false, which hides its bottom divider.
            items.add(UngroupedEntryItem(this, entry, isDeparture, index < entries.size - 1))
        }
        items.add(footer)
        return items
    }
}
