/*
 * Adds one item to the view model's map data set. It first waits for an old item's removal to
 * finish, then builds map data and appends an entry holding the transformed data.
 */
package de.talnolor.map.viewmodel

import de.talnolor.maps.data.MapData
import talnolor.MapDataEntry
import talnolor.MapDataPair
import talnolor.MapDataStyling

internal suspend fun MapViewModel.mapUpdateCoroutine(toRemove: Any?, item: Any?, styling: MapDataStyling, transform: Function1<MapData, MapData>) {
    if (toRemove != null) {
        // join makes the removal complete before the new entry is added.
        removeFromMap(toRemove).join()
    }
    val pair = MapDataPair(item, styling)
    val data = createMapData(pair)
    // When no map data can be built, the set is left as it is.
    if (data != null) {
        _mapDataObjects.apply {
            var current: Set<MapDataEntry>
            // The loop rereads and retries until no other update slipped in between the read and
            // the write, so concurrent additions are not lost.
            do {
                current = value
            } while (!compareAndSet(current, current + MapDataEntry(pair, transform(data))))
        }
    }
}
