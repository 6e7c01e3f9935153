package talnolor

import de.talnolor.app.dataflow.FragmentResultManager
import de.talnolor.data.Location
import de.talnolor.utils.getLocation

/**
 * The results of a location search opened under [requestKey] (openLocationSearch) for a view that is
 * no screen of its own (e.g. the map's content), handed to the listeners while [lifecycleOwner] lives.
 */
class LocationSearchStateProvider(
    private val viewNavigation: ViewNavigation,
    private val lifecycleOwner: LifecycleHolder,
    private val requestKey: String
) {
    /** A chosen [location], and the menu item (e.g. "as start") it was chosen with, if any. */
    class LocationSearchResult(val location: Location, val menuItemId: Int?)

    /** [listener] gets each result that is not cancelled, with the id the search was opened with. */
    fun addResultListener(listener: (LocationSearchResult, Int?) -> Unit) {
        FragmentResultManager.registerListener(requestKey, lifecycleOwner) { result, _ ->
            val location = result.getLocation("LocationSearch.ResultLocation")
            if (!result.getBoolean("LocationSearch.Canceled") && location != null) {
                val resultId = result.getSerializable("LocationSearch.ResultId") as Int?
                listener(LocationSearchResult(location, resultId), resultId)
            }
        }
    }
}
