package talnolor

import de.talnolor.data.GeoPoint

/** Where the map's arrow (ArrowView) points: to [target], in the direction [bearing] (degrees, 0 = north) from the map's middle. */
data class MapArrow(val target: GeoPoint, val bearing: Float)
