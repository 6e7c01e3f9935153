package talnolor

/** Keeps the device's latest heading (BearingListener), in degrees clockwise from north. */
interface BearingHolder {
    var bearing: Float
}
