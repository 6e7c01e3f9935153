package talnolor

import kotlin.jvm.internal.MutablePropertyReference0Impl

/**
 * Exposes the _dZId field as a mutable property bound to one GisRoute receiver.
 */
private class DZIdPropertyReference(r: Any?) : MutablePropertyReference0Impl(
    r,
    GisRoute::class.java,
    "_dZId",
    "get_dZId()Ljava/lang/String;",
    0
) {
    override fun get(): Any? {
        return (receiver as GisRoute)._dZId
    }

    /**
     * Fails with a cast error if the value is neither a String nor null.
     */
    override fun set(value: Any?) {
        (receiver as GisRoute)._dZId = value as String?
    }
}
