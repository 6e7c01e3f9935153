package talnolor

/** Holds a number of trains. */
class NumTrainsHolder {
    var _numTrains: Int = 0
}
