/*
 * A mutable reference to outPeriod of a TripSearchRequest receiver. set casts to Number and stores
 * its Int value.
 */
package talnolor

import kotlin.jvm.internal.MutablePropertyReference0Impl

class OutPeriodPropertyReference(receiver: Any?) : MutablePropertyReference0Impl(
    receiver,
    TripSearchRequest::class.java,
    "outPeriod",
    "getOutPeriod()I",
    0
) {
    override fun get(): Any? {
        return (receiver as TripSearchRequest).outPeriod
    }

    override fun set(value: Any?) {
        (receiver as TripSearchRequest).outPeriod = (value as Number).toInt()
    }
}
