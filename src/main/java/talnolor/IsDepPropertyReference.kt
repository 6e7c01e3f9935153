package talnolor

import kotlin.jvm.internal.MutablePropertyReference0Impl

/**
 * Property reference for `_isDep` of `HciJourney`; the receiver must be that type
 * or the casts throw.
 */
class IsDepPropertyReference(holder: Any?) : MutablePropertyReference0Impl(
    holder, HciJourney::class.java, "_isDep", "get_isDep()Z", 0) {
    override fun get(): Any? {
        return (receiver as HciJourney)._isDep
    }

    override fun set(value: Any?) {
        (receiver as HciJourney)._isDep = value as Boolean
    }
}
