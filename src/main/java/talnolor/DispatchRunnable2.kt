/*
 * Runs one of two deferred actions chosen by an integer code: 0 starts a connection search on a
 * taxi-booking view model, and any other code posts a push-subscription update onto a fragment's
 * handler.
 */
package talnolor

import de.talnolor.tariff.xbook.ui.ExternalLinkTaxiBookingViewModel

class DispatchRunnable2(
    private val action: Int,
    private val target: Any?,
    private val argument: Any?
) : Runnable {

    override fun run() {
        when (action) {
            0 -> {
                val model = target as ExternalLinkTaxiBookingViewModel
                val requestParams = argument as ConnectionRequest
                model.startConnectionSearch(requestParams)
            }
            else -> {
                val fragment = target as PushCenterFragment
                val abo = argument as PushAbo
                // Posting queues the update for a later pass of the handler's queue instead of
                // running it inline.
                fragment.handler.post(PushAboUpdateRunnable(fragment, abo))
            }
        }
    }
}
