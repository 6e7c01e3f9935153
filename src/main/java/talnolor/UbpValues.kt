package talnolor

/** Holds the ubp13 value. */
class UbpValues {
    var ubp13: Double = 0.0
}
