package talnolor

import kotlin.jvm.internal.MutablePropertyReference0Impl

class OutPeriodPropertyReference(receiver: Any?) : MutablePropertyReference0Impl(
    receiver,
    TripSearchRequest::class.java,
    "_outPeriod",
    "get_outPeriod()I",
    0
) {
    override fun get(): Any? {
        return (receiver as TripSearchRequest)._outPeriod
    }

    /**
     * Any Number is accepted and truncated to Int, matching the "I" return type in the signature.
     */
    override fun set(value: Any?) {
        (receiver as TripSearchRequest)._outPeriod = (value as Number).toInt()
    }
}
