package talnolor

import android.content.Context
import android.view.View
import android.widget.TextView
import de.talnolor.android.R
import de.talnolor.data.RealtimeInfo
import de.talnolor.ui.view.CustomListView
import de.talnolor.utils.StringUtils
import de.talnolor.utils.StyledLineResourceProvider

/**
 * One stop row of a journey's details: its time and name, and below them the stop's messages and
 * infos. [hasIncoming] and [hasOutgoing] tell whether the line runs in and out.
 */
class JourneyStopItem(
    val context: Context,
    val stop: RealtimeInfo,
    val lineResourceProvider: StyledLineResourceProvider?,
    val hasIncoming: Boolean,
    val hasOutgoing: Boolean,
    val isIntermediate: Boolean,
    val isHighlighted: Boolean,
    val messageAdapter: LocationListAdapter<*>?,
    val extraMessageAdapter: LocationListAdapter<*>?,
    val infoAdapter: LocationInfoAdapter?,
    val extraInfoAdapter: LocationInfoAdapter?,
) {
    fun bind(view: View) {
        // Departure for every stop but the last, which only has its arrival.
        val time = if (hasOutgoing) stop.departureTime else stop.arrivalTime
        view.findViewById<TextView>(R.id.text_stop_time).text = if (time >= 0) StringUtils.getStopTime(context, time, true) else null
        view.findViewById<TextView>(R.id.text_stop_name).text = stop.location.name
        view.findViewById<CustomListView>(R.id.list_stop_messages).setAdapter(messageAdapter)
        view.findViewById<CustomListView>(R.id.list_stop_infos).setAdapter(infoAdapter)
    }
}
