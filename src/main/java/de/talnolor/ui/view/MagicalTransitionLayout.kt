package de.talnolor.ui.view

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout

/** Two layouts in one place, one shown at a time: the first (1) or the second (2), as the page asks. */
class MagicalTransitionLayout @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : FrameLayout(context, attrs) {

    val firstLayout: View get() = getChildAt(0)
    val secondLayout: View get() = getChildAt(1)

    fun setCurrentLayout(layout: Int) {
        firstLayout.visibility = if (layout == 2) GONE else VISIBLE
        secondLayout.visibility = if (layout == 2) VISIBLE else GONE
    }
}
