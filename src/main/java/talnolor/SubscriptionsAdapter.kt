/*
 * Keeps a flat row list built from an observer registry's sections and binds it to one shared row
 * layout. Setting the registry hooks rebuild to its changes; rebuild sorts the sections, lays each
 * out as itself followed by its entries, and refreshes the whole list. Binding tells headers from
 * entries by type and sends every click to the owning section's callbacks.
 */
package talnolor

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import de.talnolor.android.R

/**
 * The push center's rows: each observed section as a header (its add action below the title),
 * then its entries, the sections in their order. A tap on an entry selects it and hands its item
 * to the section; the entry's own buttons edit it, delete it or show its options.
 */
class SubscriptionsAdapter(private val helper: RecyclerViewHelper) : RecyclerView.Adapter<SubscriptionsAdapter.Holder>() {
    private var registry: Observables.ObserverRegistry? = null
    private var rows: List<Any> = emptyList()

    fun setObserverRegistry(registry: Observables.ObserverRegistry) {
        this.registry = registry
        // Later registry changes lay the rows out again; the direct call below covers what the
        // registry already holds.
        registry.addObserver { rebuild() }
        rebuild()
    }

    // The rows follow the sections, so the list is laid anew.
    fun addEntry(entry: SubscriptionEntry) {
        // The entry is not read; rows come only from the registry's sections, so it shows once its
        // section lists it.
        rebuild()
    }

    private fun rebuild() {
        @Suppress("UNCHECKED_CAST")
        val sections = registry?.entries.orEmpty().sortedWith(SectionListenerImpl() as Comparator<Any>)
        // A section with two entries gives three rows (header, entry, entry), and two such
        // sections give six.
        rows = sections.flatMap { listOf(it) + (it as SectionAdapterItem<*>).entries }
        notifyDataSetChanged()
    }

    override fun getItemCount() = rows.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        Holder(LayoutInflater.from(parent.context).inflate(R.layout.haf_view_pushcenter_entry, parent, false))

    override fun onBindViewHolder(holder: Holder, position: Int) {
        val title = holder.itemView.findViewById<TextView>(R.id.text_push_title)
        val details = holder.itemView.findViewById<TextView>(R.id.text_push_details)
        val actions = holder.itemView.findViewById<View>(R.id.push_entry_actions)
        // Holders are reused between headers and entries, so each branch resets every listener and
        // visibility it touches.
        when (val row = rows[position]) {
            is SectionAdapterItem<*> -> {
                title.text = row.title
                details.text = row.addLabel
                details.visibility = if (row.addLabel == null) View.GONE else View.VISIBLE
                details.setOnClickListener { row.callbacks.onAddClick() }
                holder.itemView.setOnClickListener(null)
                actions.visibility = View.GONE
            }
            is SubscriptionEntry -> {
                title.text = row.title
                details.text = row.details
                details.visibility = if (row.details == null) View.GONE else View.VISIBLE
                details.setOnClickListener(null)
                holder.itemView.isSelected = row.isSelected
                holder.itemView.setOnClickListener {
                    val section = row.section ?: return@setOnClickListener
                    // The section is made active before the entry is marked selected and its item
                    // is handed on.
                    section.callbacks.onSectionActive(section)
                    row.isSelected = true
                    section.callbacks.onItemClick(row.data)
                }
                actions.visibility = View.VISIBLE
                // The buttons look up the section when tapped, so an entry without one does
                // nothing.
                holder.itemView.findViewById<View>(R.id.btn_push_entry_edit).setOnClickListener { row.section?.callbacks?.onItemEdit(row.data) }
                holder.itemView.findViewById<View>(R.id.btn_push_entry_delete).setOnClickListener { row.section?.callbacks?.onItemDelete(row.data) }
                holder.itemView.findViewById<View>(R.id.btn_push_entry_options).setOnClickListener { row.section?.callbacks?.onItemOptions(row.data) }
            }
        }
    }

    class Holder(view: View) : RecyclerView.ViewHolder(view)
}
