package talnolor

import de.talnolor.maps.LocationParams

/**
 * Holds a MapMarkerStyleConfig together with its corresponding LocationParams.
 */
data class LocationWithStyle(val location: LocationParams, val style: MapMarkerStyleConfig)
