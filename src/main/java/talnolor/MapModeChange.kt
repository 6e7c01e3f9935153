package talnolor

import de.talnolor.maps.pojo.MapMode

/** A switch of the map mode; styled is false for the engine's own map and satellite modes. */
data class MapModeChange(val mode: MapMode, val styled: Boolean)
