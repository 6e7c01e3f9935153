/*
 * Bound mutable property reference to the _realtime field of a JourneyFilterHolder receiver; get
 * and set cast the receiver, and set also casts the value to Boolean.
 */
package talnolor

import kotlin.jvm.internal.MutablePropertyReference0Impl

class RealtimeProperty(receiver: Any?) : MutablePropertyReference0Impl(receiver, JourneyFilterHolder::class.java, "_realtime", "get_realtime()Z", 0) {
    override fun get(): Any? {
        return (this.receiver as JourneyFilterHolder)._realtime
    }

    override fun set(value: Any?) {
        (this.receiver as JourneyFilterHolder)._realtime = (value as Boolean)
    }
}
