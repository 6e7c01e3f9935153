package talnolor

/** Holds the delay summed up over a journey so far. */
class CumulatedDelayHolder {
    var _cumulatedDelay: Int = 0
}
