/*
 * Mutable property reference bound to one HciJourney object, which reads and writes its _hasImpRem
 * field through get and set.
 */
package talnolor

import kotlin.jvm.internal.MutablePropertyReference0Impl

class MutableHasImpRemProperty(receiver: Any) :
    MutablePropertyReference0Impl(receiver, HciJourney::class.java, "_hasImpRem", "get_hasImpRem()Z", 0) {
    override fun get(): Any? {
        return (receiver as HciJourney)._hasImpRem
    }

    override fun set(value: Any?) {
        (receiver as HciJourney)._hasImpRem = value as Boolean
    }
}
