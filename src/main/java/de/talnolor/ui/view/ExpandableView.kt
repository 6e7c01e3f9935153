package de.talnolor.ui.view

import android.content.Context
import android.util.AttributeSet
import android.widget.LinearLayout

/** A row that shows more of itself while it is expanded; the subclass decides what. */
abstract class ExpandableView(context: Context, attrs: AttributeSet?) : LinearLayout(context, attrs) {

    init {
        orientation = VERTICAL
    }

    abstract fun setExpanded(isExpanded: Boolean)
}
