/*
 * Collects small location helpers: a current-position placeholder, favorites from station history,
 * meter accuracy of a fix, ordering by distance and product filtering by class bit mask.
 */
package de.talnolor.utils

import android.content.Context
import android.text.TextUtils
import de.talnolor.common.R
import de.talnolor.data.GeoPoint
import de.talnolor.data.LegDetails
import de.talnolor.data.Location
import de.talnolor.data.history.History
import de.talnolor.positioning.GeoPositioning

object LocationUtils {
    @JvmStatic
    fun createCurrentPosition(context: Context): Location {
        return Location(context.getString(R.string.haf_current_position), 98)
    }

    @JvmStatic
    val favoriteStations: List<Location>
        get() {
            // Reads the station history on each access, so the list follows the current favorites.
            return History.getStationHistory().items
                .filter { item -> item.isFavorite }
                .map { item -> item.data.location }
        }

    @JvmStatic
    fun getAccuracyInMeters(position: GeoPositioning?): Int? {
        // This is null unless a position is given and its accuracy type is METERS.
        return position
            ?.takeIf { it.accuracyType == GeoPositioning.AccuracyType.METERS }
            ?.accuracy
    }

    /**
     * Sort locations by increasing distance to ownPosition
     */
    class DistanceComparator(private val ownPosition: GeoPoint) : Comparator<Location> {

        constructor(ownPosition: GeoPositioning) : this(ownPosition.getPoint())

        override fun compare(loc1: Location, loc2: Location): Int {

            // Locations without a geo point get Int.MAX_VALUE, which sorts them behind the located
            // ones.
            val distance1: Int = loc1.geoPoint?.let { GeoUtils.distance(it, ownPosition) } ?: Int.MAX_VALUE
            val distance2: Int = loc2.geoPoint?.let { GeoUtils.distance(it, ownPosition) } ?: Int.MAX_VALUE

            return distance1 - distance2
        }
    }

    @JvmStatic
    @JvmOverloads
    fun getProductsForClass(location: Location, productClass: Int, onlyWithName: Boolean = false): List<LegDetails> {
        return location.products.filter {
            // A product matches when all of its class bits lie in the mask. For example, a mask of
            // 6 accepts class 2, because 6 and 2 is 2. It rejects class 1, because 6 and 1 is 0.
            productClass and it.productClass == it.productClass && (!onlyWithName || TextUtils.isEmpty(
                it.name
            ).not())
        }
    }
}
