/*
 * A row built by GroupedDataAdapter, one per direction; its click listener is set after
 * construction rather than passed in.
 */
package talnolor

import android.view.View
import de.talnolor.android.R
import de.talnolor.location.stationtable.view.StationTableEntryGroupedView

/** One direction of a line on a grouped board, with its next times. */
class GroupedEntryItem(val viewModel: StationTableEntryGroupedView.ViewModel, val bottomDividerVisible: Boolean) : LayoutItem, KeyedItem {

    var clickListener: View.OnClickListener? = null

    override fun getLayoutResId() = R.layout.haf_view_stationtable_entry_grouped_view

    /**
     * Line name and direction joined by a bar, e.g. "S1|Airport", so two directions of one line
     * get different keys.
     */
    override fun getKey(): String = "${viewModel.departure.destination.name}|${viewModel.departure.destination.destination}"

    override fun equals(other: Any?) = other is GroupedEntryItem && other.viewModel == viewModel && other.bottomDividerVisible == bottomDividerVisible

    override fun hashCode() = viewModel.hashCode()
}
