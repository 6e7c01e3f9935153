package talnolor

import kotlin.jvm.internal.MutablePropertyReference0Impl

/**
 * A bound mutable property reference to a receiver's nullable Integer _tbpState; both accessors
 * cast the stored receiver to SegmentHeightOwner.
 */
internal class TbpStateProperty(receiver: Any) : MutablePropertyReference0Impl(
    receiver,
    SegmentHeightOwner::class.java,
    "_tbpState",
    "get_tbpState()Ljava/lang/Integer;",
    0,
) {
    override fun get(): Any? {
        return (receiver as SegmentHeightOwner)._tbpState
    }

    /**
     * Null clears the state; any value that is not an Int, such as a Long, throws
     * ClassCastException.
     */
    override fun set(value: Any?) {
        (receiver as SegmentHeightOwner)._tbpState = value as Int?
    }
}
