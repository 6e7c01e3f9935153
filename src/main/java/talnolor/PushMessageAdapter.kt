/*
 * Shows one subscription's messages as rows of message text, received time and a new mark that is
 * visible only for unread items. setItems swaps the whole list and redraws every row; a long press
 * on a row passes its item to Listener.onDeleteRequested.
 */
package talnolor

import android.annotation.SuppressLint
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import de.talnolor.android.R
import de.talnolor.utils.ViewUtils

/**
 * The messages of one subscription, the unread ones marked; a long press on a message asks the
 * listener to delete.
 */
class PushMessageAdapter(private val listener: Listener) : RecyclerView.Adapter<PushMessageAdapter.Holder>() {
    private var items: List<PushEventItem> = emptyList()

    fun interface Listener {
        fun onDeleteRequested(item: Any?)
    }

    class Holder(view: View) : RecyclerView.ViewHolder(view) {
        val message: TextView = view.findViewById(R.id.text_push_message)
        val received: TextView = view.findViewById(R.id.text_push_message_received)
        val newMark: View = view.findViewById(R.id.image_push_message_new)
    }

    @SuppressLint("NotifyDataSetChanged")
    fun setItems(items: List<PushEventItem>) {
        this.items = items
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        Holder(LayoutInflater.from(parent.context).inflate(R.layout.haf_view_push_message, parent, false))

    override fun onBindViewHolder(holder: Holder, position: Int) {
        val item = items[position]
        holder.message.text = item.message
        holder.received.text = item.receivedText
        ViewUtils.setVisible(holder.newMark, item.isNew)
        // Returning true consumes the long press so no ordinary click follows; the item is
        // captured at bind time, and a later setItems rebinds the row with its new item.
        holder.itemView.setOnLongClickListener { listener.onDeleteRequested(item); true }
    }

    override fun getItemCount() = items.size
}
