package de.talnolor.maps.utils

import de.talnolor.data.GeoRect
import de.talnolor.maps.pojo.BoundingBox

/** The area of a configured bounding box; none configured, none returned. */
fun getGeoRect(box: BoundingBox?): GeoRect? = box?.let { GeoRect(it.lowerLeft, it.upperRight) }
