/*
 * Exposes the _segL segment list of a bound HciJourney receiver as a mutable property reference,
 * casting the receiver on each get and set.
 */
package talnolor

import kotlin.jvm.internal.MutablePropertyReference0Impl

class BackingFieldSegmentsReference(
    receiver: Any?
) : MutablePropertyReference0Impl(
    receiver,
    HciJourney::class.java,
    "_segL",
    "get_segL()Ljava/util/List;",
    0
) {
    override fun get(): Any? {
        return (receiver as HciJourney)._segL
    }

    override fun set(value: Any?) {
        (receiver as HciJourney)._segL = value as List<GisRouteSegment>
    }
}
