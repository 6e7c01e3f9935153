/*
 * Bound mutable property reference whose get and set go straight to SegmentHolder's _retDaySegL.
 * The receiver must be a SegmentHolder, and set casts the value to a List without checking.
 */
package talnolor

import kotlin.jvm.internal.MutablePropertyReference0Impl

class RetDaySegListProperty(receiver: Any?) : MutablePropertyReference0Impl(
        receiver,
        SegmentHolder::class.java,
        "_retDaySegL",
        "get_retDaySegL()Ljava/util/List;",
        0
    ) {
    override fun get() = (receiver as SegmentHolder)._retDaySegL
    @Suppress("UNCHECKED_CAST")
    override fun set(value: Any?) {
        (receiver as SegmentHolder)._retDaySegL = value as List<Nothing>
    }
}
