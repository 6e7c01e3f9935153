package de.talnolor.ui.view

import android.content.Context
import android.view.View
import android.widget.LinearLayout

/** Rows that show only while expanded, e.g. the stops that a ride passes; an [IconUpdater] on a button opens and closes it. */
class ExpandView(context: Context) : LinearLayout(context) {

    var isExpanded = false
        private set

    init {
        orientation = VERTICAL
        visibility = GONE
    }

    fun setExpanded(expanded: Boolean) {
        isExpanded = expanded
        visibility = if (expanded) VISIBLE else GONE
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
