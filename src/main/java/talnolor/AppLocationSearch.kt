package talnolor

import androidx.fragment.app.Fragment
import de.talnolor.app.dataflow.FragmentResultManager
import de.talnolor.data.Location
import de.talnolor.utils.getLocation

/**
 * The app's own location search screen as the module for "HAF.KEY_LOCATION_SEARCH_PROVIDER"
 * (named in strings_favorites.xml).
 */
object AppLocationSearch : LocationSearchResult {
    override fun search(host: Fragment, requestKey: String, onResult: (Location?) -> Unit) {
        FragmentResultManager.registerListener(requestKey, host) { result, _ ->
            onResult(if (result.getBoolean("LocationSearch.Canceled")) null else result.getLocation("LocationSearch.ResultLocation"))
        }
        host.openLocationSearch(requestKey)
    }
}
