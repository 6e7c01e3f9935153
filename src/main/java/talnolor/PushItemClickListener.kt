package talnolor

import android.content.DialogInterface
import android.os.Bundle
import android.view.KeyEvent
import de.talnolor.android.R
import de.talnolor.app.dataflow.FragmentResultManager
import de.talnolor.data.Connection
import de.talnolor.data.JourneyConSection
import de.talnolor.data.JourneyPushAbo
import de.talnolor.data.Location
import de.talnolor.ui.planner.screen.ConnectionDetailsScreen
import de.talnolor.utils.putLocation

/**
 * A stop chosen in the details' push dialog (ConnectionDetailsDialogRunnable): handed to the
 * details screen that listens under [RESULT_KEY], which sets the journey alarm of the ride leaving
 * there ([subscribeRide]).
 */
class PushItemClickListener(private val items: List<Location>) : DialogInterface.OnClickListener {
    override fun onClick(dialog: DialogInterface, which: Int) {
        dialog.dismiss()
        FragmentResultManager.dispatchResult(Bundle().apply { putLocation(STOP, items[which]) }, RESULT_KEY)
    }

    companion object {
        const val RESULT_KEY = "ConnectionDetails.pushStop"
        const val STOP = "ConnectionDetails.pushStop.location"
    }
}

/** Back closes the push dialog alone, choosing no stop; once the details screen is gone any key closes it. */
class PushDialogListener(private val screen: ConnectionDetailsScreen) : DialogInterface.OnKeyListener {
    override fun onKey(dialog: DialogInterface, keyCode: Int, event: KeyEvent): Boolean {
        if (keyCode != KeyEvent.KEYCODE_BACK && screen.isAdded) return false
        if (event.action == KeyEvent.ACTION_UP) dialog.dismiss()
        return true
    }
}

/** The stops of [connection] where one of its rides leaves: the push dialog's choices. */
fun boardingStops(connection: Connection): ArrayList<Location> =
    connection.sections.filterIsInstance<JourneyConSection>().mapTo(ArrayList()) { it.departure.location }

/**
 * The journey alarm of the ride that leaves [stop], from there to where the connection leaves it,
 * with the defaults of a boarding alarm; the subscription form edits it (as AboBoardingFragment's).
 */
fun ConnectionDetailsScreen.subscribeRide(connection: Connection, stop: Location) {
    val ride = connection.sections.filterIsInstance<JourneyConSection>().firstOrNull { it.departure.location == stop } ?: return
    val date = connection.departureDate
    val abo = JourneyPushAbo(ride.journey).apply {
        journeyDepartureLocation = ride.departure.location
        journeyDepartureTime = date.withHhmm(ride.departure.departureTime)
        journeyArrivalLocation = ride.arrival.location
        journeyArrivalTime = date.withHhmm(ride.arrival.arrivalRealTime.takeIf { it >= 0 } ?: ride.arrival.arrivalTime)
        status = PushAbo.PushAboStatus.ACTIVE
        subscribedChannelIds = ChannelHelper.subscribedChannelIds(requireContext())
        notifyLeadTime = resources.getInteger(R.integer.haf_push_lead_time_minutes_default)
        notifyInitialDelay = resources.getInteger(R.integer.haf_push_delay_minutes_default)
        addMonitorFlags(getString(R.string.haf_push_monitorflags_flags_journey_default))
    }
    editAbo(abo, false)
}
