package talnolor

import android.content.Context
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import de.talnolor.data.Connection
import de.talnolor.ui.view.ConnectionView

/**
 * The pages of the details' pager: one per connection of the search (the details' connection
 * group), each its summary. Swiping to a page shows that connection in the details.
 */
class ConnectionPagerAdapter(context: Context) : RecyclerView.Adapter<ConnectionPagerAdapter.PageHolder>() {
    val connections = ArrayList<Connection>()

    /** Right to left, the connections are paged in the reverse order. */
    val reverseOrder = context.resources.configuration.layoutDirection == View.LAYOUT_DIRECTION_RTL

    class PageHolder(val view: ConnectionView) : RecyclerView.ViewHolder(view)

    override fun getItemCount() = connections.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) = PageHolder(ConnectionView(parent.context, null).apply {
        layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
    })

    override fun onBindViewHolder(holder: PageHolder, position: Int) = holder.view.setConnection(null, connections[position])
}
