package talnolor

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.lifecycle.LifecycleOwner
import androidx.recyclerview.widget.RecyclerView

/**
 * The overview's group tabs (group mode 2): one tab per group, and below them the list of the
 * groups that a tab opens.
 */
class ConnectionGroupSelector(
    private val context: Context,
    private val viewModel: ConnectionOverviewViewModel,
    private val lifecycleOwner: LifecycleOwner,
) {
    private val tabs = ArrayList<String>()
    private val groupAdapter = TabAdapter()
    private val contentAdapter = TabAdapter()

    /** The tabs stand in one row. */
    val columnCount: Int get() = tabs.size.coerceAtLeast(1)

    fun addTab(groupId: String) {
        tabs.add(groupId)
        groupAdapter.notifyDataSetChanged()
        contentAdapter.notifyDataSetChanged()
    }

    fun getAdapterForGroupDisplay(): TabAdapter = groupAdapter

    fun getAdapterForGroupContentDisplay(): TabAdapter = contentAdapter

    /** Closes the list below the tabs (the group content list). */
    fun closeGroupList() {
        contentAdapter.attachedTo?.visibility = View.GONE
    }

    inner class TabAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
        var groupClickListener: View.OnClickListener? = null
        var attachedTo: RecyclerView? = null

        override fun onAttachedToRecyclerView(recyclerView: RecyclerView) {
            attachedTo = recyclerView
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder =
            object : RecyclerView.ViewHolder(TextView(parent.context)) {}

        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
            (holder.itemView as TextView).text = tabs[position]
            holder.itemView.tag = tabs[position]
            holder.itemView.setOnClickListener(groupClickListener)
        }

        override fun getItemCount(): Int = tabs.size
    }
}
