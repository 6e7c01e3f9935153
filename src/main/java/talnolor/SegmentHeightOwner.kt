package talnolor

/** Holds a segment's height indicator and its tbp state; either may be missing. */
class SegmentHeightOwner {
    var _segmentHeightIndicator: Int? = null
    var _tbpState: Int? = null
}
