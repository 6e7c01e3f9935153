/*
 * Looks up the connection duration text view inside the given travel info view each time it is
 * invoked.
 */
package talnolor

import android.widget.TextView
import de.talnolor.common.R
import de.talnolor.ui.view.ConnectionTravelInfoView
import kotlin.jvm.functions.Function0

class DurationTextLookup(val travelInfoView: ConnectionTravelInfoView) : Function0<TextView?> {
    override fun invoke(): TextView? {
        return travelInfoView.findViewById(R.id.text_connection_duration);
    }
}
