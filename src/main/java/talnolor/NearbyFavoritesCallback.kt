/*
 * On each last-location result, looks up favorites near that position with the owner's radius and
 * count. It wraps each in a history view model and posts the list to the owner's nearbyItems.
 */
package talnolor

import de.talnolor.data.history.HistoryUtils
import de.talnolor.data.history.viewmodels.HistoryItemHistoryViewModel
import de.talnolor.positioning.GeoPositioning
import de.talnolor.positioning.LocationService

internal class NearbyFavoritesCallback(val owner: HistoryFlyout) : LocationService.LastLocationCallback {
    override fun set(positioning: GeoPositioning) {
        // Radius and count are read from the owner on each callback.
        val nearbyFavorites = HistoryUtils.getNearbyFavorites(positioning, owner.nearbyRadius, owner.nearbyCount)
        owner.nearbyItems.postValue(nearbyFavorites.map { HistoryItemHistoryViewModel(it) })
    }
}
