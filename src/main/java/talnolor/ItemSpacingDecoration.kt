/*
 * Adds the list spacing dimension above every row except the first, so rows are separated and the
 * list starts flush.
 */
package talnolor

import android.content.Context
import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import de.talnolor.android.R

/** Space between the rows of a list, none above the first. */
class ItemSpacingDecoration(context: Context) : RecyclerView.ItemDecoration() {
    private val spacing = context.resources.getDimensionPixelSize(R.dimen.haf_list_item_spacing)

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        // Position 0, and -1 for a view without an adapter position, keep a zero top.
        if (parent.getChildAdapterPosition(view) > 0) outRect.top = spacing
    }
}
