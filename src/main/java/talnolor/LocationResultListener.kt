/*
 * Listens for location-search fragment results and, unless the search was canceled or gave no
 * location, passes that location together with the stored connection request to the host screen.
 * The result key picks start or target handling, and each call is deferred until the host's
 * lifecycle is at least started.
 */
package talnolor

import android.os.Bundle
import androidx.lifecycle.lifecycleScope
import de.talnolor.ui.planner.screen.ConnectionRequestScreen
import de.talnolor.utils.getLocation

class LocationResultListener(
    private val host: ConnectionRequestScreen,
    private val params: ConnectionRequest
) : FragmentResultListener {
    override fun onFragmentResult(result: Bundle, resultKey: String) {
        val location = result.getLocation("LocationSearch.ResultLocation")
        if (!result.getBoolean("LocationSearch.Canceled") && location != null) {
            // Any other result key is ignored, even with a valid location.
            if (resultKey == "connectionStartLocationSelection") {
                host.lifecycleScope.launchWhenStarted { host.onStartLocationSelected(location, params) }
            } else if (resultKey == "connectionTargetLocationSelection") {
                host.lifecycleScope.launchWhenStarted { host.onTargetLocationSelected(location, params) }
            }
        }
    }
}
