/*
 * Returns favorite connection requests whose start location lies within maxDistance of the current
 * position, nearest first and at most count of them; the result is empty without positioning.
 */
package de.talnolor.data.history

import de.talnolor.positioning.GeoPositioning
import de.talnolor.utils.GeoUtils

object HistoryUtils {

    @JvmStatic
    fun getNearbyFavorites(positioning: GeoPositioning?, maxDistance: Int, count: Int): List<NearbyFavoriteItem> {
        if (positioning == null) {
            return emptyList()
        }

        val connections = History.getConnectionRequestHistory().items

        return connections.filter { conn ->
            return@filter conn.isFavorite && conn.data.startLocation?.geoPoint?.let{
                GeoUtils.distance(it, positioning.point) <= maxDistance
            } ?: false
        }.map { conn ->
            NearbyFavoriteItem(conn)
        }.sortedWith { n1, n2 ->
            val d1 = GeoUtils.distance(n1.data.startLocation!!.geoPoint!!, positioning.point)
            val d2 = GeoUtils.distance(n2.data.startLocation!!.geoPoint!!, positioning.point)
            d1 - d2
        }.take(count)
    }
}
