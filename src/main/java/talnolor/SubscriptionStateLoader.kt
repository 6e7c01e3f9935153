package talnolor

import android.view.View
import android.widget.TextView
import de.talnolor.android.R
import de.talnolor.data.push.PushAboRepositoryHolder
import de.talnolor.ui.planner.screen.ConnectionDetailsScreen

/**
 * Reads off the main thread whether the details' connection has a trip alarm, then shows it: the
 * alarm button's state, and the message under the quick actions with the alarm's days.
 */
class SubscriptionStateLoader(private val screen: ConnectionDetailsScreen) : Runnable {
    override fun run() {
        val connection = screen.currentConnection() ?: return
        val abo = PushAboRepositoryHolder.instance.findAbo(connection)
        screen.handler.post {
            // The screen may show another connection by now, or none.
            if (screen.currentConnection() != connection || screen.view == null) return@post
            screen.quickactionView.setPushButtonSubscribed(abo != null)
            screen.requireView().findViewById<TextView>(R.id.subscription_state_message)?.let {
                it.visibility = if (abo != null) View.VISIBLE else View.GONE
                if (abo != null) it.text = screen.getString(R.string.haf_push_trip_alarm_state, PushEventGroupEntry.weekdaysText(screen.requireContext(), abo.selectedWeekdays))
            }
        }
    }
}
