package talnolor

import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.recyclerview.widget.RecyclerView

/**
 * Shows [headers] (plain views) above the items of [adapter].
 */
class HeaderAdapter<VH : RecyclerView.ViewHolder>(private val adapter: RecyclerView.Adapter<VH>) :
    RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    private class HeaderHolder(view: View) : RecyclerView.ViewHolder(view)

    /** The first header, the one that the drawer has; HeaderOffsetAdapter moves the items below it. */
    @JvmField
    var header: View? = null

    val headers: MutableList<View> = object : ArrayList<View>() {
        override fun add(element: View): Boolean = super.add(element).also { header = this[0]; notifyDataSetChanged() }
    }

    /** Passes the wrapped adapter's changes on to [outer], each position moved by [mapPosition]. */
    abstract class PositionShift(private val outer: HeaderAdapter<*>) : RecyclerView.AdapterDataObserver() {
        abstract fun mapPosition(i: Int): Int
        override fun onChanged() = outer.notifyDataSetChanged()
        override fun onItemRangeChanged(positionStart: Int, itemCount: Int) =
            outer.notifyItemRangeChanged(mapPosition(positionStart), itemCount)
        override fun onItemRangeInserted(positionStart: Int, itemCount: Int) =
            outer.notifyItemRangeInserted(mapPosition(positionStart), itemCount)
        override fun onItemRangeRemoved(positionStart: Int, itemCount: Int) =
            outer.notifyItemRangeRemoved(mapPosition(positionStart), itemCount)
    }

    init {
        adapter.registerAdapterDataObserver(HeaderOffsetAdapter(this, this))
    }

    override fun getItemCount(): Int = headers.size + adapter.itemCount

    // Header positions get view types below zero; the adapter's own types stay as they are.
    override fun getItemViewType(position: Int): Int =
        if (position < headers.size) -1 - position else adapter.getItemViewType(position - headers.size)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        if (viewType < 0) {
            val header = headers[-1 - viewType]
            (header.parent as? ViewGroup)?.removeView(header)
            val frame = FrameLayout(parent.context).apply {
                layoutParams = RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
                addView(header)
            }
            return HeaderHolder(frame)
        }
        return adapter.onCreateViewHolder(parent, viewType)
    }

    @Suppress("UNCHECKED_CAST")
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (position >= headers.size) {
            adapter.onBindViewHolder(holder as VH, position - headers.size)
        }
    }
}
