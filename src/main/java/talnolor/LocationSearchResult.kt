package talnolor

import androidx.fragment.app.Fragment
import de.talnolor.data.Location

/**
 * The location search as a module offers it under "HAF.KEY_LOCATION_SEARCH_PROVIDER" (see
 * TokenStore): opened from [host], it hands the chosen location to [onResult]; a cancelled search
 * gives null.
 */
interface LocationSearchResult {
    fun search(host: Fragment, requestKey: String, onResult: (Location?) -> Unit)
}
