/*
 * Turns the view model's stream of map data entry sets into a stream of snapshots. It wraps each
 * downstream collector in a MapDataFlowCollector, which converts every set the source emits.
 */
package de.talnolor.map.viewmodel

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.MutableStateFlow
import talnolor.MapDataEntry
import talnolor.MapDataSnapshot

internal class MapDataFlow(private val source: MutableStateFlow<Set<MapDataEntry>>, private val viewModel: MapViewModel) : Flow<MapDataSnapshot> {
    override suspend fun collect(collector: FlowCollector<MapDataSnapshot>) {
        // Each collector of this flow gets its own converter around the same source.
        source.collect(MapDataFlowCollector(collector, viewModel))
    }
}
