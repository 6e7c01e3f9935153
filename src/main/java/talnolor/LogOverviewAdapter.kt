package talnolor

import android.content.Intent
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import de.talnolor.app.debug.LogDetailsActivity
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlin.jvm.internal.Ref

/**
 * The logged requests, one row each, labelled with their HCI method; a tap opens the request in
 * LogDetailsActivity. The labels are read from the log files in [scope].
 */
class LogOverviewAdapter(private val scope: CoroutineScope) : RecyclerView.Adapter<LogOverviewAdapter.Holder>() {

    /** A logged request, known by its id (its time and thread). */
    class LogEntryNode(val requestId: String) {
        /** The HCI method or host, once read. */
        var label: String? = null
    }

    class Holder(val text: TextView) : RecyclerView.ViewHolder(text)

    private var entries: List<LogEntryNode> = emptyList()

    fun setRequestIds(ids: Array<String>?) {
        // newest first; the ids start with the time of the request
        entries = (ids ?: emptyArray()).sortedDescending().map { LogEntryNode(it) }
        notifyDataSetChanged()
    }

    override fun getItemCount(): Int = entries.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): Holder {
        val text = TextView(parent.context)
        val padding = (8 * parent.context.resources.displayMetrics.density).toInt()
        text.setPadding(padding, padding, padding, padding)
        text.layoutParams = RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        return Holder(text)
    }

    override fun onBindViewHolder(holder: Holder, position: Int) {
        val entry = entries[position]
        show(holder.text, entry)
        if (entry.label == null) {
            scope.launch {
                val methodName = Ref.ObjectRef<String>()
                withContext(Dispatchers.IO, UpdateTreeMethodCoroutine(entry, methodName))
                entry.label = methodName.element
                // the row may show another entry by now
                if (holder.bindingAdapterPosition == position) show(holder.text, entry)
            }
        }
        holder.text.setOnClickListener { view ->
            view.context.startActivity(
                Intent(view.context, LogDetailsActivity::class.java).putExtra("logEntryTimestamp", entry.requestId)
            )
        }
    }

    private fun show(text: TextView, entry: LogEntryNode) {
        text.text = listOfNotNull(entry.label, entry.requestId).joinToString("\n")
    }
}
