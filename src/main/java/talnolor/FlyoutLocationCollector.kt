/*
 * Merges locations from search results and history into a set without duplicates, and orders them
 * by distance to the visible map area's center when one is known. Each location is then wrapped in
 * a FlyoutLocationItem for the activity.
 */
package talnolor

import android.app.Activity
import androidx.fragment.app.FragmentActivity
import de.talnolor.data.Location
import de.talnolor.data.history.SmartLocation
import de.talnolor.maps.LocationParams
import de.talnolor.maps.flyout.MapFlyout
import de.talnolor.utils.LocationUtils.DistanceComparator

class FlyoutLocationCollector(
    val flyout: MapFlyout,
    activity: FragmentActivity
) :
    (List<List<LocationParams>>?, List<SmartLocation>?) -> List<FlyoutLocationItem> {
    val activity: Activity = activity

    override fun invoke(
        searchResults: List<List<LocationParams>>?,
        history: List<SmartLocation>?
    ): List<FlyoutLocationItem> {
        // Duplicates collapse by Location equality. Null inputs add nothing, so if both are null
        // the result is an empty list.
        val locations = HashSet<Location>()
        searchResults?.let {
            for (params in it.flatMap { search ->
                search.toList()
            }) {
                locations.add(params.location)
            }
        }

        history?.let {
            locations.addAll(
                it.map { location -> location.location }
            )
        }

        // sort by distance to the center of the visible map area, if known
        var items: Iterable<Location> = locations
        // With no visible bounds or no center, the set's iteration order is kept, and HashSet does
        // not define that order.
        flyout.mapViewModel.visibleBounds.value?.let {
            it.center?.let { center ->
                items = locations.sortedWith(DistanceComparator(center))
            }
        }

        return items.map { item ->
            FlyoutLocationItem(activity, item)
        }
    }
}
