/*
 * Forwards reads and writes of outDaySegments to the receiver's _outDaySegL.
 */
package talnolor

class SegmentConfig(private val receiver: SegmentHolder) {
    var outDaySegments: List<OutDaySegment>?
        get() = receiver._outDaySegL
        set(value) {
            receiver._outDaySegL = value
        }
}
