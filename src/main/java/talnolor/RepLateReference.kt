/*
 * A mutable property reference bound to a receiver's _isRepLate flag on HciJourney. Get reads the
 * flag, and set casts the value to Boolean, so any other type fails the cast.
 */
package talnolor

import kotlin.jvm.internal.MutablePropertyReference0Impl

class RepLateReference(receiver: Any?) : MutablePropertyReference0Impl(
    receiver,
    HciJourney::class.java,
    "_isRepLate",
    "get_isRepLate()Z",
    0
) {
    override fun get(): Any? = (receiver as HciJourney)._isRepLate

    override fun set(value: Any?) {
        (receiver as HciJourney)._isRepLate = value as Boolean
    }
}
