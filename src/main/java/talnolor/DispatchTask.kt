package talnolor

import de.talnolor.android.UniversalLinkHandler

/**
 * The blocking work of a universal link, run on a worker thread: kind 1 looks up the link's
 * station and dispatches the request, any other kind resolves the trip's station ids.
 */
class DispatchTask(val kind: Int, val handler: UniversalLinkHandler, val params: HashMap<String, String>) : Runnable {
    override fun run() {
        when (kind) {
            1 -> UniversalLinkHandler.processRequest(handler, params)
            else -> UniversalLinkHandler.resolveStations(handler, params)
        }
    }
}
