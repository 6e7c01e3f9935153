/*
 * Shows push channels in a RecyclerView, one row per model with its name and a delete button. The
 * adapter reads the caller's list directly rather than a copy, so changes to that list appear only
 * after the adapter is notified. Each bind gives the model a reference to this adapter, so the
 * model's remove(), triggered by the row's button, can reach the adapter that shows it.
 */
package talnolor

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageButton
import android.widget.TextView

import androidx.lifecycle.LifecycleOwner
import androidx.recyclerview.widget.RecyclerView

import de.talnolor.android.R

class PushChannelAdapter(
    val context: Context,
    val lifecycleOwner: LifecycleOwner,
    private val modelList: ArrayList<PushChannelModel>
) :
    RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /** The rows shown; a removed channel leaves them. */
    val items: ArrayList<PushChannelModel> get() = modelList

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val view =
            LayoutInflater.from(parent.context)
                .inflate(R.layout.haf_view_push_channel_entry, parent, false)
        return PushChannelViewHolder(view)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // The cast holds because onCreateViewHolder only ever creates PushChannelViewHolder
        // instances.
        val viewHolder = holder as PushChannelViewHolder
        val model = modelList[position]
        viewHolder.nameView.text = model.name
        // This is set again on every bind, so a model always points at the adapter currently
        // showing it.
        model.adapter = this
        // The listener is replaced on each bind, so a recycled row deletes the model it now shows,
        // not the one it showed before.
        viewHolder.deleteButton.setOnClickListener {
            model.remove()
        }
    }

    override fun getItemCount(): Int {
        return modelList.size
    }

    class PushChannelViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

        companion object {
            const val ITEM_TYPE = 0
        }

        val nameView: TextView = itemView.findViewById(R.id.text_push_channel_name)
        val deleteButton: ImageButton = itemView.findViewById(R.id.btn_push_delete_channel)
    }
}
