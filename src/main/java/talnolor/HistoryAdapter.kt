package talnolor

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.RecyclerView
import de.talnolor.data.history.HistoryItem
import de.talnolor.data.history.viewmodels.HeaderHistoryViewModel
import de.talnolor.data.history.viewmodels.HistoryItemHistoryViewModel
import de.talnolor.data.history.viewmodels.HistoryViewModel
import de.talnolor.ui.history.view.HistoryItemView

/**
 * The rows of a history list, one [HistoryItemView] per item and a title for a section's header. A tap hands the item to
 * [itemClickListener], a long tap to [itemLongClickListener]; each row refreshes when the list
 * is shown again (see [onVisibilityChanged]).
 */
class HistoryAdapter : FilterListAdapter<HistoryAdapter.ViewHolder>(), VisibilityListener {

    class ViewHolder(val view: View) : RecyclerView.ViewHolder(view)

    var itemClickListener: Observer<HistoryItem<*>>? = null
    var itemLongClickListener: Observer<HistoryItem<*>>? = null

    private val rowListeners = ArrayList<VisibilityListener>()

    fun setItems(list: List<HistoryViewModel>) {
        items.clear()
        items.addAll(list)
    }

    private fun itemAt(position: Int) = (shown[position] as HistoryItemHistoryViewModel<*>).historyItem

    override fun textOf(entry: Any?): String {
        val item = (entry as? HistoryItemHistoryViewModel<*>)?.historyItem ?: return ""
        return context?.let { HistoryItemView.describe(it, item) } ?: item.key
    }

    private var context: Context? = null

    override fun onAttachedToRecyclerView(recyclerView: RecyclerView) {
        context = recyclerView.context
        // A new list (the screen's view made anew) makes its own rows; the old list's are gone.
        rowListeners.clear()
    }

    override fun getItemViewType(position: Int) = (shown[position] as HistoryViewModel).viewType

    override fun getItemId(position: Int) = (shown[position] as HistoryViewModel).itemId

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view = if (viewType == HeaderHistoryViewModel.VIEW_TYPE) TextView(parent.context) else HistoryItemView<Any?>(parent.context)
        view.layoutParams = RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        if (view is HistoryItemView<*>) rowListeners.add(HistoryVisibilityListener(view))
        return ViewHolder(view)
    }

    @Suppress("UNCHECKED_CAST")
    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        // A section's title row (the map's history flyout) shows its title only.
        (shown[position] as? HeaderHistoryViewModel)?.let { (holder.view as TextView).setText(it.titleResId); return }
        (holder.view as HistoryItemView<Any?>).bind(itemAt(position) as HistoryItem<Any?>)
        holder.view.isEnabled = enabled
        holder.view.setOnClickListener {
            holder.bindingAdapterPosition.takeIf { it != RecyclerView.NO_POSITION && enabled }?.let { itemClickListener?.onChanged(itemAt(it)) }
        }
        holder.view.setOnLongClickListener {
            val item = holder.bindingAdapterPosition.takeIf { it != RecyclerView.NO_POSITION && enabled }?.let(::itemAt)
            val listener = itemLongClickListener
            if (item != null && listener != null) listener.onChanged(item)
            item != null && listener != null
        }
    }

    /** The list was shown again: its rows show their items' current state. */
    override fun onVisibilityChanged(visible: Boolean) {
        rowListeners.forEach { it.onVisibilityChanged(visible) }
    }
}
