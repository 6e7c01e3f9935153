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
import de.talnolor.data.JourneyConSection
import de.talnolor.ui.view.CustomListView
import de.talnolor.utils.StringUtils
import de.talnolor.utils.StyledLineResourceProvider
import androidx.lifecycle.Lifecycle

/** The sections of one connection, a row each: the line (or the walk), where and when it leaves and arrives, and a ride's stops. */
class ConnectionAdapter(
    private val connection: Connection,
    private val context: Context,
    private val lifecycleOwner: LifecycleOwner,
) : RecyclerView.Adapter<ConnectionAdapter.SectionHolder>() {

    class SectionHolder(view: View) : RecyclerView.ViewHolder(view) {
        val name: TextView = view.findViewById(R.id.text_kids_section_name)
        val departure: TextView = view.findViewById(R.id.text_kids_section_departure)
        val arrival: TextView = view.findViewById(R.id.text_kids_section_arrival)
        val stops: CustomListView = view.findViewById(R.id.list_kids_section_stops)
    }

    /** The perls of the stop lists live as long as the screen's view. */
    private val perlOwner = object : LifecycleHolder {
        override val lifecycle: Lifecycle get() = lifecycleOwner.lifecycle
    }

    override fun getItemCount() = connection.sectionCount

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        SectionHolder(LayoutInflater.from(context).inflate(R.layout.haf_view_kids_connection_section, parent, false))

    override fun onBindViewHolder(holder: SectionHolder, position: Int) {
        val section: ConSection = connection.getSection(position)
        holder.name.text = if (section.isWalk) context.getString(R.string.haf_kids_section_walk) else section.name
        holder.departure.text = stop(section.departure)
        holder.arrival.text = stop(section.arrival)
        // A ride lists each of its stops, the one to get off at big.
        holder.stops.setAdapter((section as? JourneyConSection)?.let { StopLineAdapter(context, it, StyledLineResourceProvider.forDetails(context, it), perlOwner) })
    }

    private fun stop(info: de.talnolor.data.RealtimeInfo) = "${StringUtils.getStopTime(context, info.time, true)} ${info.location.name}"
}
