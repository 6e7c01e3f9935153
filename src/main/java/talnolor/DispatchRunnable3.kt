/*
 * Runs one of two deferred actions chosen by kind. Kind 0 shows a loaded favorite journey's
 * connection in the home module's view and then schedules a refresh on the UI thread. Any other
 * kind loads a push subscription into the fragment's event view model and opens the subscribe
 * screen. Each branch casts first and second to the types it expects, so a mismatched pair throws
 * ClassCastException.
 */
package talnolor

import android.os.Bundle
import de.talnolor.app.dataflow.scopeKeyOf
import de.talnolor.app.menu.navigationactions.Push
import de.talnolor.utils.AppUtils

internal class DispatchRunnable3(
    private val kind: Int,
    private val first: Any,
    private val second: Any
) : Runnable {
    override fun run() {
        when (kind) {
            0 -> {
                val group0 = first as FavoriteJourneysHomeModule.JourneyLoader
                val data = second as ConnectionData
                val outer = group0.outer
                // The realtime flag is true when the connection reports realtime or carries
                // non-null realtime info.
                outer.connectionView.setConnection(
                    data.getRequestParams(0),
                    data.connection,
                    -1,
                    data.connection.hasRealtime || data.connection.realtimeInfo != null,
                    false,
                    null,
                    "HomeFavoriteJourneysJourneyInfo",
                    null
                )
                AppUtils.runOnUiThread(FavoriteJourneysRefreshRunnable(outer, true, ""))
            }
            else -> {
                val fragment = first as PushCenterFragment
                val abo = second as PushAbo
                val eventViewModel = fragment.eventViewModel
                eventViewModel.loadAbo(abo, false)
                val scopeKey = fragment.scopeKeyOf()
                val loadChallengeScreen = PushSubscribeScreen()
                val args = Bundle()
                // The fragment's scope key is passed under "ScopedViewModels.scopeName", so the
                // new screen gets the scope in which the subscription was just loaded.
                args.putString("ScopedViewModels.scopeName", scopeKey)
                loadChallengeScreen.setArguments(args)
                fragment.getNavController()
                    .show(loadChallengeScreen, Push, 7)
            }
        }
    }
}
