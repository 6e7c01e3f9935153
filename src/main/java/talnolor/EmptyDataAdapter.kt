package talnolor

import android.content.Context
import de.talnolor.android.R
import de.talnolor.utils.Text

/** A board without entries (none at all, or none of the selected products) says so. */
class EmptyDataAdapter(context: Context, data: StationTableState?, header: StationBoardHeaderItem, footer: FooterItem) :
    DataAdapter(context, data, header, footer) {

    override fun buildItems(expanded: Boolean): MutableList<LayoutItem> = arrayListOf(
        header,
        TextItem(0, Text.FromResource(if (isDeparture) R.string.haf_stationtable_no_departures else R.string.haf_stationtable_no_arrivals), "empty"),
        footer,
    )
}
