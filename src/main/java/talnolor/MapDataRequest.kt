package talnolor

/** An object to show on the map (location, journey, connection ...) and how to style it. */
data class MapDataRequest(val origin: Any, val styling: MapDataStyling)
