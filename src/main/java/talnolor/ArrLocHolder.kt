package talnolor

/** Holds an arrival location. */
class ArrLocHolder {
    var _arrLoc: HciLocation? = null
}
