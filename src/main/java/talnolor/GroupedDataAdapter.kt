package talnolor

import android.content.Context
import de.talnolor.location.stationtable.view.StationTableEntryGroupedView
import de.talnolor.ui.view.StopTimeView
import de.talnolor.utils.ProductResourceProvider

/**
 * The entries by line (in the order the lines first leave) and, within a line, by direction,
 * each direction with its next times.
 */
class GroupedDataAdapter(context: Context, data: StationTableState?, header: StationBoardHeaderItem, footer: FooterItem) :
    DataAdapter(context, data, header, footer) {

    override fun buildItems(expanded: Boolean): MutableList<LayoutItem> {
        val items = ArrayList<LayoutItem>()
        items.add(header)
        val lines = data?.entries.orEmpty().groupBy { it.destination.name }
        for ((line, lineEntries) in lines) {
            val journey = lineEntries.first().destination
            items.add(EntryGroupHeaderItem(line, line, ProductResourceProvider(context, journey).drawable))
            val directions = lineEntries.groupBy { it.destination.destination }.values.toList()
            directions.forEachIndexed { index, directionEntries ->
                val shown = if (expanded) directionEntries else directionEntries.take(GROUP_TIMES)
                val times = shown.map { StopTimeView.Config(it.origin, isDeparture, false, it.dateTime.daysSinceEpochBase) }
                items.add(GroupedEntryItem(StationTableEntryGroupedView.ViewModel(directionEntries.first(), times), index < directions.size - 1))
            }
        }
        items.add(footer)
        return items
    }

    companion object {
        /** Times shown per direction while a group is not expanded. */
        const val GROUP_TIMES = 3
    }
}
