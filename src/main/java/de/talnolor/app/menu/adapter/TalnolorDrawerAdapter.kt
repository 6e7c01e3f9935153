/*
 * Shows the drawer entries held by DrawerEntryHolder in a RecyclerView, flattening expanded
 * entries into one list. getItemCount rebuilds that flat list, and getItemViewType and
 * onBindViewHolder index into it, so they rely on RecyclerView asking for the count first. Views
 * are built in code, one kind per type. Each bind resets text color, icon, selection and click
 * handling because holders are reused.
 */
package de.talnolor.app.menu.adapter

import android.content.Context
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import de.talnolor.app.menu.entries.ClickableMenuEntry
import de.talnolor.app.menu.entries.DividerLineEntry
import de.talnolor.app.menu.entries.ExpandableEntry
import de.talnolor.app.menu.entries.HeadlineEntry
import de.talnolor.app.menu.entries.IconizedMenuEntry
import de.talnolor.app.menu.entries.MarkerEntry
import de.talnolor.app.menu.entries.NavigationMenuEntry
import de.talnolor.app.menu.entries.TextualMenuEntry

/**
 * The side drawer's list: headlines, divider lines and clickable entries (expanded entries show
 * their children below them). The entry whose tag is [activeItemTag] is shown selected.
 */
class TalnolorDrawerAdapter(private val listener: OnEntryClickListener) :
    RecyclerView.Adapter<TalnolorDrawerAdapter.EntryViewHolder>() {

    fun interface OnEntryClickListener {
        fun onEntryClicked(context: Context, entry: ClickableMenuEntry)
    }

    class EntryViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        /**
         * Captured before any bind changes the color, so binding an entry without its own title
         * color can restore the default.
         */
        val defaultTextColors = (view as? TextView)?.textColors
    }

    private var shown: List<NavigationMenuEntry> = emptyList()

    /**
     * The drawer's entries, kept in [DrawerEntryHolder] so that every activity's drawer shows the
     * same ones. Setting them (also the same list after changing it) shows them.
     */
    var entries: MutableList<NavigationMenuEntry>
        get() = DrawerEntryHolder.getInstance().entries
        set(value) {
            DrawerEntryHolder.getInstance().entries = value
            // Setting notifies the whole list; getItemCount then rebuilds the flattened list.
            notifyDataSetChanged()
        }

    var activeItemTag: String? = null
        set(value) {
            field = value
            notifyDataSetChanged()
        }

    override fun getItemCount(): Int {
        // Example: [A expanded with children c1 and c2, B] becomes [A, c1, c2, B], count 4;
        // children of collapsed entries are left out.
        shown = entries.flatMap { entry ->
            if (entry is ExpandableEntry && entry.isExpanded) listOf(entry) + entry.children else listOf(entry)
        }
        return shown.size
    }

    override fun getItemViewType(position: Int): Int = when (shown[position]) {
        is DividerLineEntry -> TYPE_DIVIDER
        is HeadlineEntry -> TYPE_HEADLINE
        else -> TYPE_ENTRY
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): EntryViewHolder {
        val context = parent.context
        val density = context.resources.displayMetrics.density
        val view: View = if (viewType == TYPE_DIVIDER) {
            View(context).apply {
                // One pixel per whole density step, at least one: density 0.75 gives 1, and 2.625
                // gives 2.
                layoutParams = RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, density.toInt().coerceAtLeast(1))
            }
        } else {
            TextView(context).apply {
                layoutParams = RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
                gravity = Gravity.CENTER_VERTICAL
                // 48, 24 and 16 dp are converted to pixels by the display density.
                minHeight = (48 * density).toInt()
                compoundDrawablePadding = (24 * density).toInt()
                setPadding((16 * density).toInt(), 0, (16 * density).toInt(), 0)
                textSize = if (viewType == TYPE_HEADLINE) 14f else 16f
            }
        }
        return EntryViewHolder(view)
    }

    override fun onBindViewHolder(holder: EntryViewHolder, position: Int) {
        val entry = shown[position]
        val view = holder.itemView
        val context = view.context
        if (entry is DividerLineEntry) {
            view.setBackgroundColor(entry.lineColor.defaultColor)
            return
        }
        val text = view as TextView
        if (entry is TextualMenuEntry) {
            text.text = entry.getTitle(context)
            // A recycled view may still carry another entry's color, so a null color falls back to
            // the captured default.
            entry.getTitleTextColor(context)?.let { text.setTextColor(it) }
                ?: holder.defaultTextColors?.let { text.setTextColor(it) }
        }
        val icon = (entry as? IconizedMenuEntry)?.getIcon(context)
        val badge = if (entry is MarkerEntry && entry.badgeState == MarkerEntry.BADGE_UNREAD) " •" else ""
        if (badge.isNotEmpty()) text.append(badge)
        // A null icon clears any icon left from the previous entry.
        text.setCompoundDrawablesRelativeWithIntrinsicBounds(icon, null, null, null)
        if (entry !is HeadlineEntry) {
            text.background = entry.getBackground(context)
        }
        // Selection follows activeItemTag; activation marks highlighted marker entries.
        text.isSelected = entry.tag == activeItemTag
        text.isActivated = entry is MarkerEntry && entry.isHighlighted
        if (entry is ClickableMenuEntry && entry.isClickable) {
            text.setOnClickListener { listener.onEntryClicked(it.context, entry) }
        } else {
            text.setOnClickListener(null)
            // Clearing the listener alone leaves the view clickable, so clicking is turned off
            // explicitly.
            text.isClickable = false
        }
    }

    private companion object {
        /**
         * Plain and headline entries share a TextView and differ only in text size; dividers are a
         * bare View.
         */
        const val TYPE_ENTRY = 0
        const val TYPE_HEADLINE = 1
        const val TYPE_DIVIDER = 2
    }
}
