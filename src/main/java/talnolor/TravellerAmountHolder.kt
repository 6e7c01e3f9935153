package talnolor

/** Holds the number of travellers. */
class TravellerAmountHolder {
    var _vr_amount_travellers: Int = 0
}
