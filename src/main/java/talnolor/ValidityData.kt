package talnolor

/** Holds the date a validity begins, absent when it is open. */
class ValidityData {
    var _validityBeginDate: String? = null
}
