package talnolor

import kotlin.jvm.internal.MutablePropertyReference0Impl

/**
 * Reflective property reference to HciJourney._chRatingSoll bound to one receiver instance.
 */
class ChRatingSollProperty(receiver: Any?) : MutablePropertyReference0Impl(
    receiver, HciJourney::class.java, "_chRatingSoll", "get_chRatingSoll()I", 0
) {
    override fun get(): Any? {
        return (receiver as HciJourney)._chRatingSoll
    }

    /**
     * Any Number is accepted and truncated to Int, so a Long or Double value loses range or its
     * fraction.
     */
    override fun set(value: Any?) {
        (receiver as HciJourney)._chRatingSoll = (value as kotlin.Number).toInt()
    }
}
