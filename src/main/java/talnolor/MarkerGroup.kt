package talnolor

import de.talnolor.maps.LocationParams
import de.talnolor.maps.LocationParamsType

/**
 * Markers that the map draws as one (renderGroupIcon): their locations, how their layer draws
 * markers, the group's role, whether it is selected and its priority among overlapping markers.
 */
class MarkerGroup(
    val items: List<LocationParams>,
    val style: MapMarkerStyleConfig,
    val type: LocationParamsType,
    val isSelected: Boolean,
    val iconPriority: Int,
)
