package de.talnolor.maps

/** A shape drawn on the map (a route line, an area). */
abstract class MapShape
