package talnolor

import kotlin.jvm.internal.MutablePropertyReference0Impl

/**
 * Property reference to GisRoute._dZUrl; the receiver must be a GisRoute.
 */
class DZUrlPropertyRef(receiver: Any?) : MutablePropertyReference0Impl(receiver, GisRoute::class.java, "_dZUrl", "get_dZUrl()Ljava/lang/String;", 0) {
    override fun get(): Any? {
        return (receiver as GisRoute)._dZUrl
    }

    /**
     * Values that are not String or null throw ClassCastException.
     */
    override fun set(value: Any?) {
        (receiver as GisRoute)._dZUrl = value as String?
    }
}
