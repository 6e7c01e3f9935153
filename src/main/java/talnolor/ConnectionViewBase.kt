package talnolor

import android.content.Context
import android.view.ViewGroup
import android.widget.TextView
import de.talnolor.android.R
import de.talnolor.data.Connection
import de.talnolor.ui.view.StopTimeView

/**
 * The stop time rows of a connection's view: departure and arrival times and the texts about the
 * walks before and after the rides. The views are looked up in [vg], the connection's view.
 */
open class ConnectionViewBase(
    context: Context?,
    vg: ViewGroup?,
    @JvmField var connection: Connection,
    @JvmField val request: ConnectionRequest?
) {
    @JvmField val context: Context = context ?: vg!!.context

    @JvmField val departureStopTime: StopTimeView = vg!!.findViewById(R.id.stoptime_departure)
    @JvmField val arrivalStopTime: StopTimeView = vg!!.findViewById(R.id.stoptime_arrival)
    @JvmField val departureText: TextView? = vg!!.findViewById(R.id.text_connection_walk_infos_start)
    @JvmField val arrivalText: TextView? = vg!!.findViewById(R.id.text_connection_walk_infos_end)

    /** Set by the view while its walk infos are shown; the texts are left out otherwise. */
    @JvmField var walkInfoVisible = true

    val showTexts: Boolean get() = walkInfoVisible
}
