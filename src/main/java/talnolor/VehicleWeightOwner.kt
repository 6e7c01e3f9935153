package talnolor

/** Holds a vehicle's relative weight. */
class VehicleWeightOwner {
    var _relVhclWeight: Int = 0
}
