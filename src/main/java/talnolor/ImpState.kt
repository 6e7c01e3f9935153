package talnolor

/** Holds whether a stop is an important one. */
class ImpState {
    var _isImp: Boolean = false
}
