package de.talnolor.maps.pojo

import de.talnolor.data.GeoPoint

/** A configured map area between two corners. */
data class BoundingBox(val lowerLeft: GeoPoint, val upperRight: GeoPoint)
