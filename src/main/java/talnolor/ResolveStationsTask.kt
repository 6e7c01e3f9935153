package talnolor

import de.talnolor.android.UniversalLinkHandler
import de.talnolor.data.Location

/**
 * Back on the UI thread with the stations that a trip link's ids named: closes the wait dialog and
 * opens the trip search.
 */
class ResolveStationsTask(
    val handler: UniversalLinkHandler,
    val params: HashMap<String, String>,
    val start: Location?,
    val target: Location?,
    val vias: Array<Location?>?
) : Runnable {
    override fun run() {
        handler.dialog?.dismiss()
        handler.dispatchTripRequest(params, start, target, vias)
    }
}
