package de.talnolor.utils

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView

object RecyclerViewDecorations {
    /**
     * Space between the cells of a grid with [columns] columns: [horizontalSpace] between
     * columns, [verticalSpace] between rows; mirrored for right-to-left layouts.
     */
    class GridSpacesItemDecoration(
        private val columns: Int,
        private val horizontalSpace: Int,
        private val verticalSpace: Int,
        private val rtl: Boolean
    ) : RecyclerView.ItemDecoration() {
        override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
            val position = parent.getChildAdapterPosition(view)
            if (position == RecyclerView.NO_POSITION || columns <= 0) return
            val column = position % columns
            // Each column gives up an equal share, so all cells keep the same width.
            val start = column * horizontalSpace / columns
            val end = horizontalSpace - (column + 1) * horizontalSpace / columns
            outRect.left = if (rtl) end else start
            outRect.right = if (rtl) start else end
            outRect.top = if (position >= columns) verticalSpace else 0
        }
    }
}
