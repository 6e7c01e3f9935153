package de.talnolor.ui.view

import android.content.Context
import android.view.View
import android.widget.LinearLayout
import androidx.core.content.ContextCompat
import de.talnolor.android.R

/**
 * Rows that show only while expanded, e.g. the stops that a ride passes; an [IconUpdater] on a button opens and closes it.
 * Bound to a [controller], it shows the controller's title row always and its content while expanded.
 */
class ExpandView(context: Context) : LinearLayout(context) {

    /** What a bound view shows: a row that stays (a section's line) and the rows that open below it (its stops). */
    interface Controller {
        val titleView: View
        val contentView: View
    }

    /** Told when the view opens or closes. */
    fun interface ExpandListener {
        fun onExpandChanged(view: ExpandView, expanded: Boolean)
    }

    /** When the line below the title row shows. */
    enum class TitleDividerMode { ALWAYS, EXPANDED, NEVER }

    var isExpanded = false
        private set

    /** Whether [prepare] opens the view. */
    var initiallyOpen = false
    var controller: Controller? = null
    val listeners = ArrayList<ExpandListener>()
    private var content: View? = null
    private var divider: View? = null
    private var dividerMode = TitleDividerMode.EXPANDED

    init {
        orientation = VERTICAL
        visibility = GONE
    }

    fun prepare() {
        setExpanded(initiallyOpen)
    }

    /** Shows the controller's rows, open or closed as the view is. */
    fun bind() {
        val controller = controller ?: return
        removeAllViews()
        addView(controller.titleView)
        divider = View(context).also {
            it.setBackgroundColor(ContextCompat.getColor(context, R.color.haf_divider_collapsed))
            addView(it, LayoutParams(LayoutParams.MATCH_PARENT, resources.displayMetrics.density.toInt().coerceAtLeast(1)))
        }
        content = controller.contentView.also { addView(it) }
        visibility = VISIBLE
        setExpanded(isExpanded)
    }

    fun setTitleDividerMode(mode: TitleDividerMode) {
        dividerMode = mode
        updateDivider()
    }

    fun setExpanded(expanded: Boolean) {
        isExpanded = expanded
        val content = content
        if (content != null) content.visibility = if (expanded) VISIBLE else GONE
        else visibility = if (expanded) VISIBLE else GONE
        updateDivider()
        ArrayList(listeners).forEach { it.onExpandChanged(this, expanded) }
    }

    private fun updateDivider() {
        divider?.visibility = if (dividerMode == TitleDividerMode.ALWAYS || dividerMode == TitleDividerMode.EXPANDED && isExpanded) VISIBLE else GONE
    }

    /** A click on the button toggles the view; the subclass shows the new state on the button. */
    abstract class IconUpdater(@JvmField val expandView: ExpandView) : OnClickListener {
        override fun onClick(v: View) {
            expandView.setExpanded(!expandView.isExpanded)
            updateIcon(v, expandView, expandView.isExpanded)
        }

        abstract fun updateIcon(view: View, expandView: ExpandView, expanded: Boolean)
    }
}
