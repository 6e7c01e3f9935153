/*
 * A mutable property reference bound to one SegmentHeightOwner that reads and writes its
 * _segmentHeightIndicator directly. set casts the value to Int?, so other non-null types throw
 * ClassCastException.
 */
package talnolor

import kotlin.jvm.internal.MutablePropertyReference0Impl

class SegmentHeightIndicatorReference(
    receiver: SegmentHeightOwner
) : MutablePropertyReference0Impl(
    receiver,
    SegmentHeightOwner::class.java,
    "_segmentHeightIndicator",
    "get_segmentHeightIndicator()Ljava/lang/Integer;",
    0
) {
    override fun get(): Any? = (receiver as SegmentHeightOwner)._segmentHeightIndicator

    override fun set(value: Any?) {
        (receiver as SegmentHeightOwner)._segmentHeightIndicator = value as Int?
    }
}
