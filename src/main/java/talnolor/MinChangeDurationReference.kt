/*
 * A mutable reference to one HciJourney's _minChgDur. get boxes the Int, and set takes any Number
 * and stores its toInt value, so 2.9 is stored as 2.
 */
package talnolor

import kotlin.jvm.internal.MutablePropertyReference0Impl

internal class MinChangeDurationReference constructor(receiver: Any?) :
    MutablePropertyReference0Impl(
        receiver,
        HciJourney::class.java,
        "_minChgDur",
        "get_minChgDur()I",
        0
    ) {
    public override fun get(): Any? = (receiver as HciJourney)._minChgDur

    public override fun set(value: Any?) {
        (receiver as HciJourney)._minChgDur = (value as Number).toInt()
    }
}
