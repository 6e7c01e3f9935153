package talnolor

/** Holds the end time of a time range, open while null. */
class TimeRangeModel {
    var _toTime: String? = null
}
