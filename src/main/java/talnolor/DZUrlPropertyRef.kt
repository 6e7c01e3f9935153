package talnolor

import kotlin.jvm.internal.MutablePropertyReference0Impl

/**
 * Property reference to GisRoute.dZUrl; the receiver must be a GisRoute.
 */
class DZUrlPropertyRef(receiver: Any?) : MutablePropertyReference0Impl(receiver, GisRoute::class.java, "dZUrl", "getDZUrl()Ljava/lang/String;", 0) {
    override fun get(): Any? {
        return (receiver as GisRoute).dZUrl
    }

    /**
     * Values that are not String or null throw ClassCastException.
     */
    override fun set(value: Any?) {
        (receiver as GisRoute).dZUrl = value as String?
    }
}
