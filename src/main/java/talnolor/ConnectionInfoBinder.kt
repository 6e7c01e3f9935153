/*
 * Fills a taxi booking screen from an external link. When the link carries a connection, it shows
 * the origin, destination, duration and distance of the section to book, stores that section on
 * the fragment, redraws the map and prefills the departure date. Without a connection, it only
 * shows the requested start location. Because the class is a function type, an instance can be
 * passed wherever a callback taking an ExternalLink is expected.
 */
package talnolor

import android.view.View
import android.widget.TextView
import de.talnolor.android.R
import de.talnolor.tariff.ExternalLink
import de.talnolor.tariff.xbook.ui.TaxiBookingFragment
import de.talnolor.utils.StringUtils
import de.talnolor.utils.ViewUtils

class ConnectionInfoBinder(
    private val fragment: TaxiBookingFragment,
    private val originView: TextView?,
    private val destinationView: TextView?,
    private val rootView: View
) : (ExternalLink) -> Unit {
    override fun invoke(link: ExternalLink) {
        // With no connection, the anonymous function runs once and the method returns. The !!
        // throws when the fragment holds no request parameters.
        val connection = link.connection ?: return fun() {
            val conReqParams = fragment.viewModel.value.conReqParams.value as ConnectionRequest?
            originView?.text = conReqParams!!.startLocation?.name
        }.invoke()

        fun updateResultLayout() {
            // A tariff definition's start section takes precedence over the whole connection, so
            // the texts, map action and date below describe that section whenever one exists.
            val resultPrefilledCon: RouteSection = (link.tariffDefinition?.startSection ?: connection)

            originView?.text = resultPrefilledCon.departureTime.location.name
            destinationView?.text = resultPrefilledCon.arrivalTime.location.name

            val durationText = StringUtils.formatDurationMinutes(fragment.requireContext(), resultPrefilledCon.durationMinutes)
            ViewUtils.setText(rootView.findViewById<TextView>(R.id.text_connection_duration), durationText)
            rootView.findViewById<TextView>(R.id.text_connection_duration)?.contentDescription = fragment.requireContext().getString(R.string.haf_xbook_taxi_descr_duration, durationText)

            val distanceText = StringUtils.getFormattedDistance(fragment.requireContext(), resultPrefilledCon.distance)
            ViewUtils.setText(rootView.findViewById<TextView>(R.id.text_connection_distance), distanceText)
            rootView.findViewById<TextView>(R.id.text_connection_distance)?.contentDescription = fragment.requireContext().getString(R.string.haf_xbook_taxi_descr_distance, distanceText)
            fragment.resultHolder = resultPrefilledCon

            // The map is drawn from the full connection, while the action is built around the
            // chosen section. With no map view model the safe call skips the whole call, so its
            // arguments, including the !!, are never evaluated.
            fragment.mapViewModel?.updateMap(
                connection, connection, MapDataStyling(),
                MapDataAction(
                    resultPrefilledCon,
                    fragment.mapViewModel!!,
                    fragment,
                    connection
                )
            )

            // the prefilled date must not lie before five minutes from now
            val now = TalnolorDateTime(0).apply { addMinutes(5) }
            // Keeps the connection's departure date but takes the section's departure time of day,
            // so a section that starts later than the connection gets its own start time.
            val calculatedFixedDate = connection.departureDate.withHhmm(resultPrefilledCon.departureTime.departureTime)

            // The date is only prefilled when the input holds none, so an existing choice is kept.
            // A time earlier than the five-minute limit is replaced by the limit, e.g. a 10:00
            // section opened at 10:02 prefills 10:07.
            if (fragment.dateTimeInput?.proxy?.date == null) {
                fragment.dateTimeInput?.setDate(
                    if (calculatedFixedDate.isBeforeDateTime(
                            now,
                            false
                        )
                    ) now else calculatedFixedDate
                )
            }
        }
        updateResultLayout()
    }
}
