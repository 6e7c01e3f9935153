package talnolor

import kotlin.jvm.internal.MutablePropertyReference0Impl

class SecOffsetProperty(receiver: Any?) :
    MutablePropertyReference0Impl(receiver, Stop::class.java, "_aSecOffsetR", "get_aSecOffsetR()I", 0) {

    public override fun get(): Any {
        return (receiver as Stop)._aSecOffsetR
    }

    /**
     * Any Number is accepted and truncated to Int. A value that is not a Number throws
     * ClassCastException.
     */
    public override fun set(value: Any?) {
        (receiver as Stop)._aSecOffsetR = (value as Number).toInt()
    }
}
