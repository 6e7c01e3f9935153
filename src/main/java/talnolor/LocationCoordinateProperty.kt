package talnolor

import kotlin.jvm.internal.MutablePropertyReference0Impl

/**
 * Reflective reference to the nullable Int property ctLocX of a LocationRef receiver; set accepts
 * null.
 */
internal class LocationCoordinateProperty(receiver: Any?) : MutablePropertyReference0Impl(
    receiver, LocationRef::class.java, "ctLocX", "getCtLocX()Ljava/lang/Integer;", 0
) {
    override fun get(): Any? {
        return (receiver as LocationRef).ctLocX
    }

    override fun set(value: Any?) {
        (receiver as LocationRef).ctLocX = value as Int?
    }
}
