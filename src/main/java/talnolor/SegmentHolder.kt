package talnolor

/** Holds the day segments of the outward and the return trip. */
class SegmentHolder {
    var _retDaySegL: List<OutDaySegment> = emptyList()
    var _outDaySegL: List<OutDaySegment>? = null
}
