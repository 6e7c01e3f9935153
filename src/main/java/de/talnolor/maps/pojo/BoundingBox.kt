package de.talnolor.maps.pojo

import de.talnolor.data.GeoPoint
import de.talnolor.data.GeoRect

/** A configured map area between two corners. */
data class BoundingBox(val lowerLeft: GeoPoint, val upperRight: GeoPoint)

fun GeoRect.toBoundingBox(): BoundingBox = BoundingBox(lowerLeft, upperRight)
