/*
 * Mutable property reference bound to one receiver that reads and writes its _isDep flag as a
 * HciJourney.
 */
package talnolor

import kotlin.jvm.internal.MutablePropertyReference0Impl

class IsDepPropertyReference2(receiver: Any?) :
    MutablePropertyReference0Impl(receiver, HciJourney::class.java, "_isDep", "get_isDep()Z", 0) {
    override fun get(): Any? = (receiver as HciJourney)._isDep
    /**
     * Throws if value is null or not a Boolean.
     */
    override fun set(value: Any?) { (receiver as HciJourney)._isDep = value as Boolean }
}
