/*
 * Reads the location stored under the NearbyLocationsScreen.RESULT_LOCATION key of a fragment
 * result and, when there is one, passes it with 10000 to showLocation on the screen's view model.
 * A missing location or a null view model does nothing.
 */
package talnolor

import android.os.Bundle
import de.talnolor.utils.getLocation

internal class NearbyLocationListener(private val screen: LocationSearchFragment) : FragmentResultListener {
    override fun onFragmentResult(payload: Bundle, key: String) {
        val location = payload.getLocation("NearbyLocationsScreen.RESULT_LOCATION")
        if (location != null) {
            screen.viewModel?.showLocation(location, 10000)
        }
    }
}
