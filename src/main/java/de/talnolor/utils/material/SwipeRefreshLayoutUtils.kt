package de.talnolor.utils.material

import android.util.TypedValue
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout

object SwipeRefreshLayoutUtils {
    /** The spinner takes the theme's primary colour, as the rest of the app's controls do. */
    @JvmStatic
    fun setSwipeRefreshColors(layout: SwipeRefreshLayout) {
        val value = TypedValue()
        if (layout.context.theme.resolveAttribute(androidx.appcompat.R.attr.colorPrimary, value, true)) {
            layout.setColorSchemeColors(value.data)
        }
    }
}
