package talnolor

import android.graphics.drawable.Drawable
import de.talnolor.android.R

/** The head of one line's group on a grouped board. */
data class EntryGroupHeaderItem(val productSignet: String?, val lineText: CharSequence?, val productIcon: Drawable?) : LayoutItem {
    override fun getLayoutResId() = R.layout.haf_view_stationtable_entry_group_header
}
