/*
 * A mutable property reference to a journey stop's aSecOffsetRValue, read and written through the
 * receiver.
 */
package talnolor

import kotlin.jvm.internal.MutablePropertyReference0Impl

class SecOffsetProperty(receiver: Any?) :
    MutablePropertyReference0Impl(receiver, JourneyStop::class.java, "aSecOffsetRValue", "getASecOffsetRValue()I", 0) {

    public override fun get(): Any {
        return (receiver as JourneyStop).aSecOffsetRValue
    }

    public override fun set(value: Any?) {
        (receiver as JourneyStop).aSecOffsetRValue = (value as Number).toInt()
    }
}
