package talnolor

import android.view.View
import androidx.recyclerview.widget.RecyclerView

/**
 * A tooltip's view: the item at the first of [positions] in [recyclerView], with [padding]
 * around it.
 */
class RecyclerTooltipTarget(val recyclerView: RecyclerView?, val padding: IntArray, val positions: IntArray) {
    fun findView(): View? =
        positions.firstOrNull()?.let { recyclerView?.findViewHolderForAdapterPosition(it)?.itemView }
}
