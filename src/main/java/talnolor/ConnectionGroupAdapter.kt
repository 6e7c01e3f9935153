/*
 * Feeds a RecyclerView from the flat items list plus an optional footer that is not kept in items
 * but counted after it, at position items.size, so every position goes through itemAt. The screen
 * fills items and the group, header and footer fields. The view model's LiveData then push group
 * counts, the selected count, error text and reloaded connections into private fields, and each
 * change calls update or notifyDataSetChanged so the affected rows bind again. Connection rows get
 * one selection observer per id, kept in connectionStateObservers, and at most one booking-mark
 * LiveData is observed at a time.
 */
package talnolor

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.TextView
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LiveData
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.RecyclerView
import de.talnolor.android.R
import de.talnolor.data.Connection
import de.talnolor.ui.view.ConnectionView

/**
 * The result list of the overview: a row for earlier connections, the group's row, its
 * connections and a footer with the later button. The screen fills [items] for the selected
 * group; connections loaded later come through [onGroupSelectionChanged].
 */
class ConnectionGroupAdapter(
    private val context: Context,
    val overviewViewModel: ConnectionOverviewViewModel,
    val lifecycleOwner: LifecycleOwner,
    private val addAbo: Boolean,
    private val refresh: () -> Unit,
    private val bookingSelectionListener: (String?, Connection) -> LiveData<Boolean?>
) : RecyclerView.Adapter<ConnectionGroupAdapter.ViewHolder>() {

    /** A row of the list; groups hold their rows as children. */
    abstract inner class Item(val id: String) {
        /**
         * Only setSelected writes this, for example from GroupEntry.selected when
         * onGroupSelectionChanged builds the connection rows again.
         */
        private var selectedState = false
        val isSelected: Boolean get() = selectedState

        /** Marked for booking. */
        var checked = false

        fun setSelected(selected: Boolean) {
            selectedState = selected
        }
    }

    inner class GroupItem(id: String) : Item(id) {
        /**
         * The rows of this group; onGroupSelectionChanged replaces only its ConnectionItem
         * children and keeps the others.
         */
        val children = ArrayList<Item>()

        fun addChild(item: Item) {
            children.add(item)
        }
    }

    /**
     * Both the item id and connectionId are entry.id.
     */
    inner class ConnectionItem(entry: ConnectionOverviewViewModel.GroupEntry) : Item(entry.id) {
        val connection: Connection = entry.connection
        val connectionId: String = entry.id
    }

    inner class FooterItem(id: String) : Item(id)

    inner class ViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        /**
         * Set on each bind, so currentItem is null only before the first bind.
         */
        private var item: Item? = null

        fun currentItem(): Item? = item

        internal fun bind(item: Item) {
            this.item = item
            // The header group is the earlier row, whose button is wired once in
            // onCreateViewHolder, so bind leaves it as it is.
            when (item) {
                is ConnectionItem -> (itemView as ConnectionView).apply {
                    // The request may still be null before a search has set it.
                    setConnection(overviewViewModel.requestParamsData.value, item.connection)
                    isSelected = item.isSelected
                    // Activated shows the booking mark, kept apart from the selected look.
                    isActivated = item.checked
                }
                is FooterItem -> bindFooter(itemView)
                is GroupItem -> if (item !== headerItem) bindGroup(itemView, item)
            }
        }
    }

    /**
     * Rows before the footer, in list order; the footer never sits in this list.
     */
    val items = ArrayList<Item>()
    var currentGroup: GroupItem? = null
    var headerItem: GroupItem? = null
    var footerItem: FooterItem? = null

    /** The observers of the selection states of the group and its connections, by id. */
    val connectionStateObservers = HashMap<String, Observer<Boolean>>()
    var selectionObserver: Observer<Any?>? = null

    /** The group's connections as last loaded, shown by the next update of [updateTarget]. */
    var latestResult: List<ConnectionOverviewViewModel.GroupEntry>? = null

    /** The list that shows this adapter, while it does. */
    var updateTarget: RecyclerView? = null

    /**
     * Connection count per group id as last reported; a group missing from the map shows 0.
     */
    private var groupCounts: Map<String, Int> = emptyMap()
    /**
     * Starts at -1, so the later and push buttons stay hidden until a count above 0 has arrived.
     */
    private var selectedCount = -1
    private var errorText: CharSequence? = null

    /**
     * The booking-mark data observed now; observeChecked swaps it, so only one is watched.
     */
    private var checkedData: LiveData<Boolean?>? = null
    private val checkedObserver = Observer<Boolean?> { CheckedStateSetter(this).invoke(it) }

    /**
     * Each new error text binds the footer again, which shows or hides the error and retry views.
     */
    init {
        overviewViewModel.errorText.observe(lifecycleOwner) {
            errorText = it
            footerItem?.let { footer -> update(footer) }
        }
    }

    /** The selected connection, whose booking mark the list shows. */
    val getSelectedItem: Item?
        get() = items.firstOrNull { it is ConnectionItem && it.isSelected }

    /**
     * For example 5 items and a footer give 6 positions, the footer at position 5.
     */
    override fun getItemCount(): Int = items.size + if (footerItem != null) 1 else 0

    /**
     * Past the end of items only the footer can be asked for, since getItemCount counts it only
     * when it is set.
     */
    private fun itemAt(position: Int): Item = if (position < items.size) items[position] else footerItem!!

    /**
     * Group rows are told apart by identity: only the object stored as headerItem becomes the
     * earlier row.
     */
    override fun getItemViewType(position: Int): Int = when (val item = itemAt(position)) {
        is ConnectionItem -> TYPE_CONNECTION
        is FooterItem -> TYPE_FOOTER
        else -> if (item === headerItem) TYPE_EARLIER else TYPE_GROUP
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val inflater = LayoutInflater.from(context)
        val view = when (viewType) {
            TYPE_CONNECTION -> ConnectionView(context, null).apply {
                layoutParams = RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
            }
            TYPE_FOOTER -> inflater.inflate(R.layout.haf_row_connection_footer_overview, parent, false)
            TYPE_EARLIER -> inflater.inflate(R.layout.haf_row_connection_earlier_overview, parent, false).apply {
                // Loads earlier connections without the refresh indicator.
                findViewById<Button>(R.id.button_connection_earlier)
                    .setOnClickListener(ClickHandler2(0, { overviewViewModel.request(ShowAction.EARLIER, false) }))
            }
            else -> inflater.inflate(R.layout.haf_row_connection_group_overview, parent, false)
        }
        // A connection opens its details.
        return ViewHolder(view).also { if (viewType == TYPE_CONNECTION) view.setOnClickListener(DetailsClickListener(it, ConnectionClickHandle(view))) }
    }

    override fun onAttachedToRecyclerView(recyclerView: RecyclerView) {
        updateTarget = recyclerView
    }

    /**
     * Cleared only when this list is the stored one, so a detach from another list keeps the
     * current target.
     */
    override fun onDetachedFromRecyclerView(recyclerView: RecyclerView) {
        if (updateTarget === recyclerView) updateTarget = null
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        holder.bind(itemAt(position))
    }

    private fun bindGroup(view: View, group: GroupItem) {
        // The count is passed twice, once to pick the plural form and once as the number in the
        // text; 3 gives the form for 3 with 3 filled in.
        val count = groupCounts[group.id] ?: 0
        view.findViewById<TextView>(R.id.text_connection_group_count).text =
            context.resources.getQuantityString(R.plurals.haf_plural_connections, count, count)
    }

    private fun bindFooter(view: View) {
        view.findViewById<Button>(R.id.button_connection_later).apply {
            setOnClickListener(ClickHandler2(0, { overviewViewModel.request(ShowAction.LATER, false) }))
            // Nothing to continue before the first result
            visibility = if (selectedCount > 0) View.VISIBLE else View.GONE
        }
        // The push button needs both the addAbo flag and at least one connection.
        view.findViewById<Button>(R.id.button_connection_push).apply {
            setOnClickListener(ClickHandler2(1, overviewViewModel))
            visibility = if (addAbo && selectedCount > 0) View.VISIBLE else View.GONE
        }
        // Error text and retry button show and hide together; retry calls the screen's refresh.
        val error = errorText
        view.findViewById<TextView>(R.id.text_connection_error).apply {
            text = error
            visibility = if (error != null) View.VISIBLE else View.GONE
        }
        view.findViewById<Button>(R.id.button_connection_retry).apply {
            setOnClickListener { refresh() }
            visibility = if (error != null) View.VISIBLE else View.GONE
        }
    }

    /** Rebinds the group's rows after the screen filled [items]. */
    fun notifyGroupData(group: GroupItem) {
        // The group is not used: every row binds again.
        notifyDataSetChanged()
    }

    fun update(item: Item) {
        // The footer's position is items.size; an item not in items gives -1 and no notification.
        val position = if (item === footerItem) items.size else items.indexOf(item)
        if (position >= 0) notifyItemChanged(position)
    }

    fun onGroupMetricsChanged(counts: Map<String, Int>) {
        // Only group rows show counts, so only they bind again.
        groupCounts = counts
        items.filterIsInstance<GroupItem>().forEach { update(it) }
    }

    fun onSelectedGroupMetricsChanged(count: Int) {
        selectedCount = count
        footerItem?.let { update(it) }
    }

    /** The group's connections changed (e.g. later ones were loaded): their rows follow. */
    fun onGroupSelectionChanged(entries: List<ConnectionOverviewViewModel.GroupEntry>) {
        // Without a current group the new entries are dropped.
        val group = currentGroup ?: return
        // Old connection rows leave both items and the group's children; the new rows are appended
        // after the rows that remain.
        items.removeAll { it is ConnectionItem }
        group.children.removeAll { it is ConnectionItem }
        for (entry in entries) {
            val item = ConnectionItem(entry)
            item.setSelected(entry.selected)
            items.add(item)
            group.addChild(item)
            // One observer per id, kept afterwards, so loading the same connections again does not
            // observe them twice.
            if (!connectionStateObservers.containsKey(entry.id)) {
                val observer = SelectionStateObserver(this, entry.id)
                connectionStateObservers[entry.id] = observer
                overviewViewModel.selectionState(entry.id).observe(lifecycleOwner, observer)
            }
        }
        notifyDataSetChanged()
    }

    /** Shows the booking mark of [item], the selected connection, as the listener reports it. */
    fun observeChecked(item: ConnectionItem) {
        // Detaching from the former booking data first keeps an earlier connection's mark from
        // reaching the list.
        checkedData?.removeObserver(checkedObserver)
        checkedData = bookingSelectionListener(currentGroup?.id, item.connection).also {
            it.observe(lifecycleOwner, checkedObserver)
        }
    }

    companion object {
        private const val TYPE_EARLIER = 0
        private const val TYPE_GROUP = 1
        private const val TYPE_CONNECTION = 2
        private const val TYPE_FOOTER = 3

        /** Runs [update] after the list's current layout pass, not within it. */
        @JvmStatic
        fun runUpdate(target: RecyclerView, update: Runnable) {
            // Posting queues the update on the view's message queue.
            target.post(update)
        }
    }
}
