/*
 * Looks up the connection-time text view inside a ConnectionTravelInfoView on each call, and
 * returns null when it is not found.
 */
package talnolor

import android.widget.TextView
import de.talnolor.common.R
import de.talnolor.ui.view.ConnectionTravelInfoView

class ConnectionTimeWorkViewProvider(private val view: ConnectionTravelInfoView) : Function0<TextView?> {
    override fun invoke(): TextView? {
        return view.findViewById(R.id.text_connection_time_work)
    }
}
