/*
 * Geo event that carries only a point and adds no fields.
 */
package de.talnolor.maps.events

import de.talnolor.data.GeoPoint

class MarkerDragEvent(geoPoint: GeoPoint) : GeoEvent(geoPoint)
