package de.talnolor.maps.events

import de.talnolor.data.GeoPoint

/** Something that happened at a point of the map (click, marker drag, location pick). */
abstract class GeoEvent(val geoPoint: GeoPoint)
