package de.talnolor.map.viewmodel

import talnolor.Flow2
import talnolor.FlowCollector2
import talnolor.MapDataEntry
import talnolor.MapDataSnapshot
import talnolor.MutableFlowSource

/**
 * Turns every change of the entry set into a fresh snapshot.
 */
internal class MapDataFlow(private val source: MutableFlowSource<Set<MapDataEntry>>, private val viewModel: MapViewModel) : Flow2<MapDataSnapshot> {
    override suspend fun collect(collector: FlowCollector2<MapDataSnapshot>) {
        // Each collector wraps its own downstream, so collectors don't share state.
        source.collect(MapDataFlowCollector(collector, viewModel))
    }
}
