/*
 * Styling options for map data, defaulting to not highlighted with the NORMAL location type.
 */
package talnolor

import de.talnolor.maps.LocationParamsType

data class MapDataStyling(
        val highlighted: Boolean = false,
        val locationParamsType: LocationParamsType = LocationParamsType.NORMAL
)
