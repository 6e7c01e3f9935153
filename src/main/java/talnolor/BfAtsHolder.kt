package talnolor

/** Holds the bfATS value, a plain int. */
class BfAtsHolder {
    var _bfATS: Int = 0
}
