/*
 * Builds a horizontal row of equally wide text tabs from a LiveData list of menu entries and marks
 * the tab whose tag equals selectedTag, unless an external screen is shown. The list is observed
 * only while the bar is attached: setEntries swaps the source, and attach and detach add and
 * remove the observer. Taps, selectTab and setExternal all end in markSelected.
 */
package de.talnolor.ui.bottomnavigation

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.widget.LinearLayout
import android.widget.TextView
import androidx.lifecycle.LiveData
import androidx.lifecycle.Observer
import de.talnolor.app.menu.entries.IconizedMenuEntry
import de.talnolor.app.menu.entries.NavigationMenuEntry
import de.talnolor.app.menu.entries.TextualMenuEntry

/**
 * The bottom bar: one tab per entry, the selected one marked. Tabs are identified by the entry's
 * tag.
 */
class BottomNavigationBar @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    LinearLayout(context, attrs) {

    interface TabSelectedListener {
        fun onTabSelected(context: Context, tag: String)

        fun onTabUnselected(context: Context, tag: String)

        fun onTabReselected(context: Context, tag: String)
    }

    private var listener: TabSelectedListener? = null
    private var source: LiveData<List<NavigationMenuEntry>>? = null
    /**
     * Kept as one instance so it can be removed from the old source; a null list empties the bar.
     */
    private val entriesObserver = Observer<List<NavigationMenuEntry>?> { showEntries(it ?: emptyList()) }

    /** The tag of the selected tab. */
    var selectedTag: String? = null
        private set

    /** Set while a screen of another module is shown; then no tab is marked. */
    private var external = false

    init {
        orientation = HORIZONTAL
    }

    fun setTabSelectedListener(listener: TabSelectedListener?) {
        this.listener = listener
    }

    fun setExternal(external: Boolean, tag: String?) {
        this.external = external
        selectedTag = tag
        markSelected()
    }

    /** Shows the entries of [entries] and follows its changes while the bar is attached. */
    fun setEntries(entries: LiveData<List<NavigationMenuEntry>>) {
        // Without this, a replaced source would keep rebuilding the tabs.
        source?.removeObserver(entriesObserver)
        source = entries
        // While detached, onAttachedToWindow starts the observation instead.
        if (isAttachedToWindow) entries.observeForever(entriesObserver)
        // Shows the current list at once, also before the bar is attached.
        entries.value?.let { showEntries(it) }
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        source?.observeForever(entriesObserver)
    }

    override fun onDetachedFromWindow() {
        source?.removeObserver(entriesObserver)
        super.onDetachedFromWindow()
    }

    /**
     * Marks the tab [tag]; with [notify] the listener hears of it as if the user had tapped it.
     */
    fun selectTab(tag: String, notify: Boolean, force: Boolean) {
        val previous = selectedTag
        // Example: with "home" selected, selectTab("home", true, false) does nothing; with force,
        // the listener gets onTabReselected.
        if (previous == tag && !force) return
        selectedTag = tag
        // Selecting a tab ends the external state, so the mark shows again.
        external = false
        markSelected()
        if (notify) {
            if (previous == tag) {
                listener?.onTabReselected(context, tag)
            } else {
                // On the first selection there is no previous tab, so only onTabSelected is
                // called.
                previous?.let { listener?.onTabUnselected(context, it) }
                listener?.onTabSelected(context, tag)
            }
        }
    }

    private fun showEntries(entries: List<NavigationMenuEntry>) {
        removeAllViews()
        val density = resources.displayMetrics.density
        for (entry in entries.sorted()) {
            val tab = TextView(context).apply {
                tag = entry.tag
                gravity = Gravity.CENTER
                textSize = 12f
                // Converts 8dp to pixels, e.g. 16 px at density 2.0.
                setPadding(0, (8 * density).toInt(), 0, (8 * density).toInt())
                (entry as? TextualMenuEntry)?.let {
                    text = it.getTitle(context)
                    it.getTitleTextColor(context)?.let { colors -> setTextColor(colors) }
                }
                val icon = (entry as? IconizedMenuEntry)?.getIcon(context)
                setCompoundDrawablesRelativeWithIntrinsicBounds(null, icon, null, null)
                background = entry.getBackground(context)
                // Forced, so tapping the selected tab reports a reselection.
                setOnClickListener { selectTab(entry.tag, true, true) }
            }
            // Zero width with weight 1 gives every tab an equal share.
            addView(tab, LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f))
        }
        // New views carry no selection, so the mark is set again.
        markSelected()
    }

    private fun markSelected() {
        for (i in 0 until childCount) {
            val tab = getChildAt(i)
            tab.isSelected = !external && tab.tag == selectedTag
        }
    }
}
