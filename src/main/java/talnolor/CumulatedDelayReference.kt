/*
 * Mutable property reference to _cumulatedDelay on a CumulatedDelayHolder receiver: get reads the
 * field, and set stores any Number truncated to Int.
 */
package talnolor

import kotlin.jvm.internal.MutablePropertyReference0Impl

class CumulatedDelayReference(receiver: Any?) : MutablePropertyReference0Impl(
    receiver,
    CumulatedDelayHolder::class.java,
    "_cumulatedDelay",
    "get_cumulatedDelay()I",
    0
) {
    override fun get(): Any? = (receiver as CumulatedDelayHolder)._cumulatedDelay

    override fun set(value: Any?) {
        (receiver as CumulatedDelayHolder)._cumulatedDelay = (value as Number).toInt()
    }
}
