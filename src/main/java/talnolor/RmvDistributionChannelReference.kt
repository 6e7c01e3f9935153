/*
 * Acts as a readable and writable property reference to rmvDistributionChannel on the
 * TripSearchRequest given as receiver; get and set read and write that property directly.
 */
package talnolor

import kotlin.jvm.internal.MutablePropertyReference0Impl

@Suppress("ClassName")
class `RmvDistributionChannelReference`(
    owner: Any?
) : MutablePropertyReference0Impl(
    owner,
    `TripSearchRequest`::class.java,
    "rmvDistributionChannel",
    "getRmvDistributionChannel()Ljava/lang/String;",
    0
) {
    /**
     * The receiver must be a TripSearchRequest or this cast throws.
     */
    override fun get(): Any? {
        return (receiver as `TripSearchRequest`).rmvDistributionChannel
    }

    /**
     * The value is cast to String?, so passing a non-string value throws.
     */
    override fun set(value: Any?) {
        (receiver as `TripSearchRequest`).rmvDistributionChannel = value as String?
    }
}
