package talnolor

import android.content.Context
import androidx.appcompat.content.res.AppCompatResources
import androidx.recyclerview.widget.DividerItemDecoration

/** A divider drawable between the rows of a vertical list. */
class DrawableDividerDecoration(drawable: Int, context: Context) : DividerItemDecoration(context, VERTICAL) {
    init {
        AppCompatResources.getDrawable(context, drawable)?.let { setDrawable(it) }
    }
}
