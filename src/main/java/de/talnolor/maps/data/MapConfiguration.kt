package de.talnolor.maps.data

/** The settings of one map, kept by name in the map configuration cache. */
class MapConfiguration
