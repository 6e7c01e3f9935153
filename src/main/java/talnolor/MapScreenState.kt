package talnolor

/** The state the map screen shows (published by the map view model). */
class MapScreenState
