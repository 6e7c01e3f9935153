package talnolor

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.lifecycle.LifecycleOwner
import androidx.recyclerview.widget.RecyclerView
import de.talnolor.android.R
import de.talnolor.data.ConSection
import de.talnolor.data.Connection
import de.talnolor.utils.StringUtils

/** The sections of one connection, a row each: the line (or the walk), where and when it leaves and arrives. */
class ConnectionAdapter(
    private val connection: Connection,
    private val context: Context,
    @Suppress("unused") private val lifecycleOwner: LifecycleOwner,
) : RecyclerView.Adapter<ConnectionAdapter.SectionHolder>() {

    class SectionHolder(view: View) : RecyclerView.ViewHolder(view) {
        val name: TextView = view.findViewById(R.id.text_kids_section_name)
        val departure: TextView = view.findViewById(R.id.text_kids_section_departure)
        val arrival: TextView = view.findViewById(R.id.text_kids_section_arrival)
    }

    override fun getItemCount() = connection.sectionCount

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        SectionHolder(LayoutInflater.from(context).inflate(R.layout.haf_view_kids_connection_section, parent, false))

    override fun onBindViewHolder(holder: SectionHolder, position: Int) {
        val section: ConSection = connection.getSection(position)
        holder.name.text = if (section.isWalk) context.getString(R.string.haf_kids_section_walk) else section.name
        holder.departure.text = stop(section.departure)
        holder.arrival.text = stop(section.arrival)
    }

    private fun stop(info: de.talnolor.data.RealtimeInfo) = "${StringUtils.getStopTime(context, info.time, true)} ${info.location.name}"
}
