/*
 * Emits the given service area geometries through _serviceAreas, suspending while emit suspends.
 */
package talnolor

import de.talnolor.data.MapGeometry
import de.talnolor.map.viewmodel.MapViewModel

suspend fun MapViewModel.showServiceArea(value: List<MapGeometry>) {
    _serviceAreas.emit(value)
}
