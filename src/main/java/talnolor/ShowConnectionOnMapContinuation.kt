package talnolor

import de.talnolor.data.Connection
import de.talnolor.map.viewmodel.MapViewModel
import de.talnolor.maps.data.MapData

/**
 * Adds a connection to the map and zooms to the resulting [MapData].
 *
 * @param connection The connection to add for the map.
 * @param mapViewModel The map to display the connection on.
 */
suspend fun showConnectionOnMap(
    mapViewModel: MapViewModel,
    connection: Connection
) {
    // The map is zoomed only when await() returns map data. A null result leaves the view unchanged.
    val mapData = mapViewModel.addToMapAsync(connection).await()
    mapData?.let { mapViewModel.zoom(it, false) }
}
