package talnolor

import kotlin.jvm.internal.MutablePropertyReference0Impl

/**
 * A mutable property reference bound to the _isDepGeo field of a HciJourney
 * receiver.
 */
class DepGeoPropertyReference(receiver: Any?) : MutablePropertyReference0Impl(receiver, HciJourney::class.java, "_isDepGeo", "get_isDepGeo()Z", 0) {

    override fun get(): Any? {
        return (receiver as HciJourney)._isDepGeo
    }

    /**
     * The receiver must be a HciJourney and the value a Boolean, or a
     * ClassCastException is thrown.
     */
    override fun set(value: Any?) {
        (receiver as HciJourney)._isDepGeo = (value as Boolean)
    }

}
