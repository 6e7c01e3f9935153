/*
 * Fills a connection row's departure and arrival time views and, when texts are shown, adds lines
 * naming where the journey part starts and ends within the whole connection. bindStopTimes reads
 * the section index pair from TimeUtils once and uses it for both text lines. The time views get
 * StopTimeView configs built from the connection's origin and destination.
 */
package talnolor

import de.talnolor.app.MainConfig
import android.content.Context
import android.text.SpannableStringBuilder
import android.view.View
import android.view.ViewGroup
import de.talnolor.android.R
import de.talnolor.data.Connection
import de.talnolor.ui.view.StopTimeView
import de.talnolor.utils.RealtimeFormatter
import de.talnolor.utils.StringUtils

/**
 * Shows the departure and arrival times of a connection and optional texts for the sections at the given indices.
 */
class ConnectionStopView(context: Context?, vg: ViewGroup?, connection: Connection, request: ConnectionRequest?, val showDepartureName: Boolean)
    : ConnectionViewBase(context, vg, connection, request) {

    fun bindStopTimes() {
        val indices = TimeUtils.getJourneySectionIndices(connection)
        val departure = connection.origin
        val arrival = connection.destination
        val ctx = context

        // With a section filter, the departure time is made INVISIBLE rather than GONE, so it
        // still keeps its place in the layout.
        if (request?.sectionFilter != null) {
            departureStopTime.visibility = View.INVISIBLE
        } else {
            departureStopTime.visibility = View.VISIBLE
            // In 12-hour format, the time views get a wider minimum width to fit the AM/PM suffix;
            // the arrival time below does the same.
            if (!MainConfig.instance.is24HourFormat) {
                departureStopTime.minWidth = ctx.resources.getDimension(R.dimen.haf_time_am_pm_width).toInt()
            }
            departureStopTime.setUpdate(StopTimeView.Config(departure, true, false, 0))
        }
        if (!MainConfig.instance.is24HourFormat) {
            arrivalStopTime.minWidth = ctx.resources.getDimension(R.dimen.haf_time_am_pm_width).toInt()
        }
        arrivalStopTime.setUpdate(StopTimeView.Config(arrival, false, false, 0))
        // The departure text appears only when the first journey section isn't section 0. For
        // example, indices [2, 4] build the line from section 2: its name, its realtime departure
        // time and its stop name.
        if (showTexts && departureText != null && indices != null && indices[0] != 0) {
            val sectionIndex = indices[0]
            // A negative index leaves the text empty while the view is still made visible.
            val section = if (sectionIndex >= 0) connection.getSection(sectionIndex) else null
            departureText.text = if (section != null) {
                val departureTime = section.departureTime
                SpannableStringBuilder().apply {
                    if (showDepartureName) {
                        append(ctx.resources.getString(R.string.haf_departure) + " ")
                    }
                    append(section.name + ": ")
                    append(
                        RealtimeTextBuilder(
                            ctx,
                            departureTime,
                            RealtimeFormatter(ctx).apply {
                                setRtIconResId(R.drawable.haf_rt_stboard)
                            }
                        ).build(true, false))
                    append(" ")
                    append(departureTime.location.name)
                }
            } else {
                ""
            }
            departureText.visibility = View.VISIBLE
        } else {
            departureText?.visibility = View.GONE
        }
        // The arrival text appears only when the last journey section isn't the connection's final
        // one. With indices [2, 4] and 6 sections, 4 differs from 5, so the line shows the time
        // from section 4.
        if (showTexts && arrivalText != null && indices != null && indices[1] != connection.sectionCount - 1) {
            arrivalText.text = StringUtils.getStopTime(ctx, connection.getSection(indices[1]).departureTime.departureTime, false)
            arrivalText.visibility = View.VISIBLE
        } else {
            arrivalText?.visibility = View.GONE
        }
    }
}
