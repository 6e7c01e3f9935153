/*
 * Handles a location search result by reading the result id and location from the bundle. It sends
 * them through a ResultSender into a fresh ResultHolder built from the owner's locations. The
 * holder's result is then stored on the owner's view model, if one exists.
 */
package talnolor

import android.content.Context
import android.os.Bundle

import de.talnolor.utils.getLocation
import talnolor.LocationSearchFragment.ResultHolder
import talnolor.LocationSearchFragment.ResultSender

class LocationSearchResultListener2(private val owner: LocationSearchFragment,
                                    private val context: Context) : FragmentResultListener {

    override fun onFragmentResult(bundle: Bundle, key: String) {
        // A bundle without the cancel flag reads as false, so it is processed as a real result.
        if (!bundle.getBoolean("LocationSearch.Canceled")) {
            val resultId = bundle.getInt("LocationSearch.ResultId", 300)
            val location = bundle.getLocation("LocationSearch.ResultLocation")
            val holder = ResultHolder(owner.locations, LocationSearchFragment.Converter)

            val resultSender = ResultSender(context, holder, null)
            resultSender.send(location, resultId)

            owner.viewModel?.result = holder.result
        }
    }
}
