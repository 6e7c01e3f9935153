package talnolor

import kotlin.jvm.internal.MutablePropertyReference0Impl

/**
 * Property reference to Stop._dSecOffsetR. get and set throw ClassCastException unless the
 * receiver is a Stop.
 */
class SecOffsetProperty2(receiver: Any?) : MutablePropertyReference0Impl(receiver, Stop::class.java, "_dSecOffsetR", "get_dSecOffsetR()I", 0) {
    override fun get(): Any? {
        return (receiver as Stop)._dSecOffsetR
    }
    /**
     * Any Number is accepted and truncated with toInt.
     */
    override fun set(value: Any?) {
        (receiver as Stop)._dSecOffsetR = (value as Number).toInt()
    }
}
