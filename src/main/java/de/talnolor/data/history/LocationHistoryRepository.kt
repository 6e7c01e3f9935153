/*
 * Keeps a persisted history of SmartLocation entries and matches entries by location type and
 * name, using distance when a match is ambiguous, instead of only by key. getItem and insertItem
 * both go through matchLocation. Storing a location that matches an existing entry therefore
 * replaces that entry even when the keys differ. sortedAndFiltered gives a filtered view over this
 * repository, ordered by quick-access time.
 */
@file:OptIn(kotlin.ExperimentalStdlibApi::class)

package de.talnolor.data.history

import de.talnolor.data.Location
import de.talnolor.tracking.Webbug
import de.talnolor.utils.GeoUtils
import talnolor.CollectionUtils
import talnolor.HistoryLocationFilter

class LocationHistoryRepository : PersistedHistoryRepository<SmartLocation>(SmartLocationHistoryStore()) {
    override fun getKey(data: SmartLocation) = data.location.historyKey

    /**
     * Only favorable locations without a main mast are stored; put, replaceItem and addItems
     * reject anything else.
     */
    override fun isAccepted(data: SmartLocation) = data.location.isFavorable && data.location.mainMast == null

    override fun getItem(data: SmartLocation?): HistoryItem<SmartLocation>? {
        return data?.location?.let { matchLocation(it) }
    }

    final override fun insertItem(item: HistoryItem<SmartLocation>) = replaceItem(matchLocation(item.data.location), item)

    override fun markAsFavorite(data: SmartLocation?, favorite: Boolean): Boolean {
        if (!super.markAsFavorite(data, favorite)) return false

        // The event is tracked only when the base class reports that the favorite state changed.
        Webbug.trackEvent(if (favorite) "favorite-location-marked" else "favorite-location-unmarked")
        return true
    }

    @JvmOverloads
    fun sortedAndFiltered(primaryFlag: Boolean = false, secondaryFlag: Boolean = true, tertiaryFlag: Boolean = true): HistoryRepository<SmartLocation> =
        FilteredHistoryRepository(this, HistoryLocationFilter(primaryFlag, secondaryFlag, tertiaryFlag), LocationHistoryComparator)

    fun matchLocation(location: Location): HistoryItem<SmartLocation>? {
        val candidates = getItems().filter { it.data.location.type == location.type && it.data.location.name == location.name }
        // A single match is used without a distance check, unless the type is 3, which always goes
        // through the distance check below.
        if (candidates.size <= 1 && location.type != 3) return CollectionUtils.firstOrNull(candidates)

        // several candidates with the same name: pick the nearest one within 50 units
        val geoPoint = location.geoPoint ?: return null
        val items: List<Pair<HistoryItem<SmartLocation>, Int>> = candidates.map {
            // A candidate without a coordinate gets distance 50, which the strict < 50 test below
            // always rejects; e.g. distances 12 and 70 pick the first, while 50 and 70 give null.
            Pair(it, it.data.location.geoPoint?.let { point -> GeoUtils.distance(point, geoPoint) } ?: 50)
        }
        return items.minByOrNull { it.second }?.takeIf { it.second < 50 }?.first
    }

    fun makeSmartLocation(location: Location): SmartLocation {
        val target = location.mainMastOrThis
        // A match keeps its stored SmartLocation fields and only swaps in the resolved location.
        return matchLocation(target)?.data?.copy(location = target) ?: SmartLocation(target)
    }

    object LocationHistoryComparator : Comparator<HistoryItem<SmartLocation>> {
        override fun compare(o1: HistoryItem<SmartLocation>, o2: HistoryItem<SmartLocation>): Int {
            // Items with a quick-access timestamp sort first, in ascending order, and a missing
            // timestamp counts as Long.MAX_VALUE; e.g. 5 comes before 9, which comes before null.
            // Equal values, including two nulls, fall back to HistoryItemComparator.
            val quickAccessTimeSort = (o1.data.quickAccessTimestamp ?: Long.MAX_VALUE).compareTo(o2.data.quickAccessTimestamp
                    ?: Long.MAX_VALUE).takeIf { it != 0 }
            return quickAccessTimeSort ?: HistoryItemComparator<SmartLocation>().compare(o1, o2)
        }
    }
}
