/*
 * Mutable property reference to the einfachRaus flag of a TripSearchRequest. get and set cast the
 * receiver, and set also casts the value, so any other type throws ClassCastException.
 */
package talnolor

import kotlin.jvm.internal.MutablePropertyReference0Impl

internal class EinfachRausPropertyRef(
    receiver: Any?,
) : MutablePropertyReference0Impl(
    receiver,
    TripSearchRequest::class.java,
    "einfachRaus",
    "getEinfachRaus()Z",
    0,
) {
    override fun get(): Any? = (receiver as TripSearchRequest).einfachRaus

    override fun set(value: Any?) {
        (receiver as TripSearchRequest).einfachRaus = value as Boolean
    }
}
