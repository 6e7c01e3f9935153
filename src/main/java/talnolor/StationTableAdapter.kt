/*
 * Shows a station board in a RecyclerView as a list of LayoutItem rows, where each row's
 * layoutResId serves as both view type and the layout to inflate. setData picks a data adapter
 * based on whether entries are empty and whether grouped is set, builds the items, moves the
 * shared footer to the end and submits the list for diffing. Each holder binds only its matching
 * item type and ignores others. onBindViewHolder attaches click listeners to entry items that
 * report the departure to the ClickListener. The lifecycle owner is held weakly, and holders that
 * bind LiveData skip binding once it has been cleared.
 */
package talnolor

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.core.view.ViewCompat
import androidx.lifecycle.LiveData
import androidx.lifecycle.LifecycleOwner
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import de.talnolor.android.R
import de.talnolor.app.MainConfig
import de.talnolor.location.stationtable.startTicking
import de.talnolor.location.stationtable.view.StationTableEntryGroupedView
import de.talnolor.ui.view.CustomListView
import de.talnolor.ui.view.FavoriteAndDistanceView
import de.talnolor.ui.view.ProductSignetView
import de.talnolor.ui.view.StopTimeView
import de.talnolor.utils.Bindable
import de.talnolor.utils.StringUtils
import de.talnolor.utils.ViewUtils
import de.talnolor.utils.livedata.BindingUtils
import java.lang.ref.WeakReference

/**
 * An adapter to show station table data in a RecyclerView with different possible viewtypes.
 */
class StationTableAdapter(
    context: Context,
    owner: LifecycleOwner,
    footerGrouped: Boolean,
    footerListener: FooterClickListener?,
    listener: ClickListener?
) : ListAdapter<LayoutItem, RecyclerView.ViewHolder>(ItemDiffCallback()) {

    /**
     * Receives the entry of a tapped row from either the ungrouped or the grouped click listener.
     */
    interface ClickListener {
        fun onResult(departure: StationBoardEntry)
    }

    /**
     * Items are paired only with items of the same type, so a row whose type changes is reported
     * as a different item.
     */
    class ItemDiffCallback : DiffUtil.ItemCallback<LayoutItem>() {

        override fun areContentsTheSame(oldItem: LayoutItem, newItem: LayoutItem) = oldItem == newItem

        override fun areItemsTheSame(oldItem: LayoutItem, newItem: LayoutItem): Boolean =
            when {
                // There is only one footer, so any two footers count as the same row.
                oldItem is FooterItem && newItem is FooterItem -> true
                oldItem is KeyedItem && newItem is KeyedItem -> oldItem.key == newItem.key
                // Dates, list locations and header message adapters are compared by reference, so
                // an equal but newly created object counts as a new item.
                oldItem is OverviewDateItem && newItem is OverviewDateItem -> oldItem.date === newItem.date
                oldItem is EntryGroupHeaderItem && newItem is EntryGroupHeaderItem -> oldItem.productSignet == newItem.productSignet
                oldItem is MultiGroupHeaderItem && newItem is MultiGroupHeaderItem -> oldItem.multiLocation.location === newItem.multiLocation.location
                oldItem is StationBoardHeaderItem && newItem is StationBoardHeaderItem -> oldItem.messageView === newItem.messageView
                else -> false
            }

    }

    /**
     * Every holder created here extends this, which lets onBindViewHolder cast to it and call
     * bind.
     */
    abstract class BaseViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView), Bindable<LayoutItem>

    class EntryGroupHeaderHolder(view: View) : BaseViewHolder(view) {

        private val lineName: TextView? = view.findViewById(R.id.text_line_name)
        private val productIcon: ImageView? = view.findViewById(R.id.image_product_icon)

        /**
         * Both views are looked up as nullable, so a layout lacking either still binds. The
         * heading flag lets accessibility services jump between groups.
         */
        override fun bind(item: LayoutItem?) {
            if (item is EntryGroupHeaderItem) {
                ViewUtils.setText(lineName, item.lineText)
                if (lineName != null) {
                    ViewCompat.setAccessibilityHeading(lineName, true)
                }

                ViewUtils.setImageDrawable(productIcon, item.productIcon)
            }
        }
    }

    inner class MultiGroupHeaderHolder(view: View) : BaseViewHolder(view) {

        private val multiStationText: TextView? = view.findViewById(R.id.text_multi_station)
        private val distanceView: FavoriteAndDistanceView? = view.findViewById(R.id.distance_multi_station)

        override fun bind(item: LayoutItem?) {
            if (item is MultiGroupHeaderItem) {
                // The bindings below are tied to the owner's lifecycle, so nothing is bound
                // without a live owner.
                val owner = getOwner()

                if (owner != null) {
                    multiStationText?.let {
                        BindingUtils.bindText(it, owner, item.multiLocation.name)
                        ViewCompat.setAccessibilityHeading(it, true)
                    }

                    distanceView?.run {
                        setShowDirection(true)
                        setShowFavorite(false)
                        setLocation(item.multiLocation.location)
                        BindingUtils.bindVisibleOrGone(this, owner, item.distanceVisible)

                        // Distance and direction follow the current-location LiveData while the
                        // owner is active.
                        item.currentLocation.observe(owner) {
                            setCurrentLocation(it)
                        }

                        requestLayout()
                    }
                }
            }
        }

    }

    class OverviewDateHolder(view: View) : BaseViewHolder(view) {

        override fun bind(item: LayoutItem?) {
            if (item is OverviewDateItem) {
                itemView.let {
                    if (it is TextView) {
                        // Only the second and third components are used, as the displayed text and
                        // the spoken description.
                        val (_, dateText, contentDescription) = item

                        it.text = dateText
                        it.contentDescription = contentDescription
                    }
                }
            }
        }

    }

    inner class GroupedEntryHolder(view: View) : BaseViewHolder(view) {

        private val dividerBottom: View? = view.findViewById(R.id.divider_bottom)
        private val entryView: StationTableEntryGroupedView? = view.findViewById(R.id.station_table_entry)

        override fun bind(item: LayoutItem?) {
            val owner = getOwner()

            // Binding happens only when the item type matches and the owner is still alive.
            if (item is GroupedEntryItem && owner != null) {
                entryView?.run {
                    // Rows without a listener are made non-clickable, so they ignore taps.
                    isClickable = item.clickListener != null
                    setViewModel(item.viewModel)

                    setOnClickListener(item.clickListener)
                }

                ViewUtils.setVisible(dividerBottom, item.bottomDividerVisible)
            }
        }

    }

    inner class UngroupedEntryHolder(view: View) : BaseViewHolder(view) {

        private val dividerBottom: View? = view.findViewById(R.id.divider_bottom)

        /**
         * These views are declared non-null, so the layout must contain them; the nullable ones
         * may be absent.
         */
        private val stopTime: StopTimeView = view.findViewById(R.id.text_stop_time)
        private val productIcon: ImageView = view.findViewById(R.id.image_product_icon)
        private val lineName: ProductSignetView = view.findViewById(R.id.text_line_name)

        private val lowerMessageList: CustomListView = view.findViewById(R.id.rt_lower_message_list)

        private val direction: TextView = view.findViewById(R.id.text_direction)
        private val platform: TextView = view.findViewById(R.id.text_platform)
        private val anabstation: TextView? = view.findViewById(R.id.text_anabstation)

        private val upperMessageDivider: View? = view.findViewById(R.id.rt_upper_message_list_divider)
        private val upperMessageList: CustomListView = view.findViewById(R.id.rt_upper_message_list)

        override fun bind(item: LayoutItem?) {
            if (item is UngroupedEntryItem) {
                itemView.isClickable = item.clickListener != null
                // The description and stop time follow isDeparture, so one row type serves both
                // arrivals and departures.
                itemView.contentDescription = if (item.isDeparture) item.departureContentDescription else item.arrivalContentDescription
                itemView.setOnClickListener(item.clickListener)

                ViewUtils.setVisible(dividerBottom, item.bottomDividerVisible)

                // Minimum widths come from the item, not from this row's own content, so all rows
                // can be given a common width.
                stopTime.setMinWidth(item.stopTimeWidth)
                stopTime.setUpdate(if (item.isDeparture) item.departureStopTime else item.arrivalStopTime)

                productIcon.run {
                    setImageDrawable(item.productIconDrawable)
                    ViewUtils.setVisible(this, item.productIconVisible)
                }

                lineName.run {
                    minimumWidth = item.lineNameWidth
                    setProductAndVisibility(item.entry.destination.product)
                }

                lowerMessageList.run {
                    ViewUtils.setVisible(this, item.lowerMessagesVisible)
                    adapter = item.lowerMessagesAdapter
                }

                direction.text = item.directionText

                platform.run {
                    ViewUtils.setTextAndVisible(this, item.platformText, item.platformVisible)

                    // Both colour cases are set explicitly because a recycled holder may still
                    // carry the changed-platform colour from an earlier item.
                    val textColor = ContextCompat.getColor(
                        this@StationTableAdapter.context,
                        if (item.platformChanged) R.color.haf_platform_changed else R.color.haf_text_normal
                    )
                    setTextColor(textColor)
                }

                ViewUtils.setTextAndVisible(anabstation, item.anabstationText, item.anabstationVisible)

                // The divider and the upper message list share one visibility flag.
                ViewUtils.setVisible(upperMessageDivider, item.upperMessagesVisible)
                upperMessageList.run {
                    ViewUtils.setVisible(this, item.upperMessagesVisible)
                    adapter = item.upperMessagesAdapter
                }
            }
        }

    }

    class TextHolder(view: View) : BaseViewHolder(view) {

        override fun bind(item: LayoutItem?) {
            if (item is TextItem) {
                itemView.let {
                    // The item's text is resolved through its get operator using the view's
                    // context.
                    if (it is TextView) ViewUtils.setText(it, item.text[it.context])
                }
            }
        }

    }

    inner class OverviewFooterHolder(view: View) : BaseViewHolder(view) {

        private val container: View? = view.findViewById(R.id.container)
        private val laterButton: TextView = view.findViewById(R.id.button_later)
        private val lowerMessageList: CustomListView = view.findViewById(R.id.rt_lower_message_list)
        private val legend: TextView = view.findViewById(R.id.text_legend)

        private val note: TextView? = view.findViewById(R.id.text_note)

        override fun bind(item: LayoutItem?) {
            val owner = getOwner()

            if (item is FooterItem && owner != null) {
                container?.let { BindingUtils.bindVisibleOrGone(it, owner, item.footerVisible) }

                laterButton.run {
                    text = item.laterButtonText
                    // Each bind replaces the button's listener with one built around the current
                    // footer item.
                    setOnClickListener(LaterClickListener(0, item))
                }

                // The message list swaps adapters whenever footerData changes, and setData posts a
                // new adapter there on every call.
                item.footerData.observe(owner) { adapter ->
                    lowerMessageList.adapter = adapter
                }
                lowerMessageList.onItemClickListener = item.messageClickListener

                legend.run {
                    BindingUtils.bindVisibleOrGone(this, owner, item.legendVisible)
                    BindingUtils.bindText(this, owner, item.legendText)
                }

                ViewUtils.setText(note, StringUtils.getNoteText(item.context))
            }
        }
    }

    /**
     * Returns null once the owner has been garbage-collected; holders check for this before
     * binding LiveData.
     */
    fun getOwner(): LifecycleOwner? = owner.get()

    /**
     * Both flags are read once from MainConfig when the class is initialized and feed
     * updateFooterVisibility.
     */
    companion object {
        val groupedDeparturesScrollable = MainConfig.instance.getBoolean("GROUPED_DEPARTURES_RESULT_SCROLLABLE", true)
        val stationTableNoScrollOnEmpty = MainConfig.instance.getBoolean("STATION_TABLE_NO_SCROLL_ON_EMPTY_FILTERED", false)
    }

    /**
     * Holds the last state passed to setData; updateFooterVisibility reads it as well.
     */
    @JvmField
    var data: StationTableState? = null

    var dataAdapter: DataAdapter? = null

    /**
     * While this is null or its value is null, the footer stays hidden.
     */
    var loadState: LiveData<StationTableLoadState?>? = null

    /**
     * setData reads this to choose between grouped and ungrouped adapters, and the footer check
     * reads it too, so a change shows only after the next setData.
     */
    var grouped = false

    /**
     * Passed to buildItems on each setData.
     */
    var expanded = false

    val scrollRunnable = StationTableObserver(0, this)
    /**
     * The next submitList in setData consumes this and then clears it, so it runs at most once
     * after that list is committed.
     */
    var pendingCallback: Runnable? = null

    /**
     * Held weakly so the adapter does not keep the owner alive.
     */
    private val owner: WeakReference<LifecycleOwner> = WeakReference(owner)

    val context: Context = context
    val listener: ClickListener? = listener

    /**
     * One footer item lives as long as the adapter; setData re-adds it to every list, and the diff
     * pairs it with the previous one.
     */
    val footerViewModel: FooterItem
    /**
     * Shared with every data adapter created in setData.
     */
    val locationFormatter = StationBoardHeaderItem(context)

    init {
        footerViewModel = FooterItem(context, footerListener, footerGrouped)

        // Called once at construction with the owner's lifecycle.
        startTicking(owner.lifecycle)
    }

    fun setData(newData: StationTableState?) {
        data = newData

        val allDepartures = newData?.departures

        // The footer messages are rebuilt on every call, even for a null state, in which case the
        // departures passed are null.
        footerViewModel.let { f -> f.footerData.value = LocationListAdapter(
            f.context,
            MessageProvider.getInstance(f.context).getMessages("StationBoardFooter"),
            allDepartures
        ) }

        // Cleared first, so a state without departures leaves no adapter and submits nothing, and
        // the previously shown list remains.
        dataAdapter = null
        if (data?.departures != null) {
            // For example, departures present with no entries gives EmptyDataAdapter, and entries
            // present with grouped set gives GroupedDataAdapter.
            dataAdapter = if (data!!.entries.isEmpty()) {
                EmptyDataAdapter(context, data, locationFormatter, footerViewModel)
            } else {
                if (grouped) {
                    GroupedDataAdapter(context, data, locationFormatter, footerViewModel)
                } else {
                    UngroupedDataAdapter(context, data, locationFormatter, footerViewModel)
                }
            }
        }
        dataAdapter?.let { da ->
            da.buildItems(expanded).let { list ->
                // the footer always stays the last item
                list.remove(footerViewModel)
                list.add(footerViewModel)

                submitList(list, pendingCallback)
                pendingCallback = null
            }
        }

        // This runs after the list is submitted, so footer visibility reflects the new data and
        // grouped setting.
        updateFooterVisibility()

        footerViewModel.let {
            val laterVisible = it.laterVisible
            val daysVisible = it.daysVisible

            // A null state hides both the day and the later controls.
            if (newData != null) {
                FooterItem.setValue(daysVisible, newData.daysVisible)
                FooterItem.setValue(laterVisible, newData.laterVisible)
            } else {
                FooterItem.setValue(daysVisible, false)
                FooterItem.setValue(laterVisible, false)
            }
        }
    }

    /**
     * onCreateViewHolder inflates this value directly as a layout.
     */
    override fun getItemViewType(position: Int): Int = getItem(position).layoutResId

    fun updateFooterVisibility() {
        val departures = data?.departures
        val loadStateValue = loadState?.value
        // All conditions must hold. For example, with a final load, ungrouped and the no-scroll
        // flag off, the footer shows; with that flag on, 5 departures and no entries, it is
        // hidden, as it also is when departures is null.
        val visible = loadStateValue != null &&
                loadStateValue == StationTableLoadState.FINAL &&
                (!grouped || groupedDeparturesScrollable) &&
                !(stationTableNoScrollOnEmpty && (departures == null || (data?.entries?.isEmpty() == true && departures.size > 0)))
        FooterItem.setValue(footerViewModel.footerVisible, visible)
    }

    inner class DepartureClickListener(
        private val item: UngroupedEntryItem
    ) : View.OnClickListener {

        override fun onClick(view: View) {
            // Reads the adapter's listener into a local so the null check and the call use the
            // same value.
            val listener = listener
            if (listener != null) {
                listener.onResult(item.entry)
            }
        }
    }

    inner class GroupedEntryClickListener(
        private val item: GroupedEntryItem
    ) : View.OnClickListener {
        override fun onClick(view: View) {
            val listener = listener
            if (listener != null) {
                listener.onResult(item.viewModel.departure)
            }
        }
    }

    override fun onCreateViewHolder(group: ViewGroup, viewType: Int): BaseViewHolder {
        // Inflated against the parent for layout parameters but not attached, since RecyclerView
        // attaches it itself.
        val view = LayoutInflater.from(group.context).inflate(viewType, group, false)

        // Any layoutResId not listed here throws, so a new item type needs a matching holder in
        // this table.
        return when (viewType) {
            R.layout.haf_view_stationtable_multi_group_header -> MultiGroupHeaderHolder(view)
            R.layout.haf_view_stationtable_entry_group_header -> EntryGroupHeaderHolder(view)
            R.layout.haf_view_stationtable_overview_date -> OverviewDateHolder(view)
            R.layout.haf_view_stationtable_entry_ungrouped -> UngroupedEntryHolder(view)
            R.layout.haf_view_stationtable_entry_grouped_view -> GroupedEntryHolder(view)
            R.layout.haf_view_stationtable_overview_footer -> OverviewFooterHolder(view)
            R.layout.haf_view_stationtable_text -> TextHolder(view)
            R.layout.haf_view_stationtable_header_message_view -> HeaderMessageHolder(view)
            else -> throw IllegalStateException("Unknown view type for StationTableAdapter")
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        (holder as BaseViewHolder).let { bindable ->
            val item = getItem(position)

            // Listeners are created at bind time because they need this adapter's listener;
            // storing them on the item lets the holder attach them.
            when (item) {
                is UngroupedEntryItem -> {
                    item.clickListener = DepartureClickListener(item)
                }

                is GroupedEntryItem -> {
                    item.clickListener = GroupedEntryClickListener(item)
                }
            }

            bindable.bind(item)
        }
    }

    inner class HeaderMessageHolder(view: View) : BaseViewHolder(view) {

        private val locationHeaderMessageList: CustomListView
            = itemView.findViewById(R.id.rt_location_header_message_list)

        override fun bind(item: LayoutItem?) {
            if (item is StationBoardHeaderItem) {
                // messageView is the adapter that the diff callback compares by reference for
                // header items.
                val adapter = item.run { messageView }
                locationHeaderMessageList.run {
                    this.adapter = adapter
                    setOnItemClickListener(LocationItemClickListener(this@StationTableAdapter.context))
                    // The list is hidden when there is no adapter or the adapter has no entries.
                    ViewUtils.setVisible(this, adapter != null && adapter.getCount() > 0)
                }
            }
        }
    }
}
