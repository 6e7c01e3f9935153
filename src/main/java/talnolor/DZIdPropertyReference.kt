package talnolor

import kotlin.jvm.internal.MutablePropertyReference0Impl

/**
 * Exposes the dZId field as a mutable property bound to one GisRoute receiver.
 */
private class DZIdPropertyReference(r: Any?) : MutablePropertyReference0Impl(
    r,
    GisRoute::class.java,
    "dZId",
    "getDZId()Ljava/lang/String;",
    0
) {
    override fun get(): Any? {
        return (receiver as GisRoute).dZId
    }

    /**
     * Fails with a cast error if the value is neither a String nor null.
     */
    override fun set(value: Any?) {
        (receiver as GisRoute).dZId = value as String?
    }
}
