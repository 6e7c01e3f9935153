/*
 * Converts each set of map data entries into a snapshot. The snapshot holds the last connection
 * and the last non-highlighted journey, each with a weak reference to its map data, plus the
 * current live-map settings.
 */
package de.talnolor.map.viewmodel

import de.talnolor.data.Connection
import de.talnolor.data.Journey
import kotlinx.coroutines.flow.FlowCollector
import talnolor.MapDataEntry
import talnolor.MapDataSnapshot
import java.lang.ref.WeakReference

internal class MapDataFlowCollector(private val downstream: FlowCollector<MapDataSnapshot>, private val viewModel: MapViewModel) : FlowCollector<Set<MapDataEntry>> {

    override suspend fun emit(entries: Set<MapDataEntry>) {
        // With lastOrNull, when several connections are present, the one iterated last wins.
        val ref = entries.lastOrNull { it.pair.data is Connection }
        // Highlighted journeys are skipped, so a set whose only journeys are highlighted gives a
        // null journey and a null journey reference.
        val dst = entries.lastOrNull { it.pair.let { pair -> pair.data is Journey && !(pair.styling.highlighted) } }
        // Weak references let the snapshot point at map data without keeping that data reachable.
        downstream.emit(MapDataSnapshot((ref?.pair?.data as? Connection), (ref?.let { WeakReference(it.mapData) }), (dst?.pair?.data as? Journey), (dst?.let { WeakReference(it.mapData) }), viewModel.liveMapSettings.value))
    }
}
