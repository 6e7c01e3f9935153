package talnolor

/** Holds a departure location and a location's index into the common list. */
class LocationHolder {
    var _depLoc: HciLocation? = null
    var _locX: Int? = null
}
