package talnolor

import kotlin.jvm.internal.MutablePropertyReference0Impl

/**
 * Property reference to JourneyStop.dSecOffsetRValue. get and set throw ClassCastException unless the
 * receiver is a JourneyStop.
 */
class SecOffsetProperty2(receiver: Any?) : MutablePropertyReference0Impl(receiver, JourneyStop::class.java, "dSecOffsetRValue", "getDSecOffsetRValue()I", 0) {
    override fun get(): Any? {
        return (receiver as JourneyStop).dSecOffsetRValue
    }
    /**
     * Any Number is accepted and truncated with toInt.
     */
    override fun set(value: Any?) {
        (receiver as JourneyStop).dSecOffsetRValue = (value as Number).toInt()
    }
}
