package talnolor

import kotlin.jvm.internal.MutablePropertyReference0Impl

/**
 * A mutable property reference bound to the _isDepGeo field of a HciTrainCompositionHolder
 * receiver.
 */
class DepGeoPropertyReference(receiver: Any?) : MutablePropertyReference0Impl(receiver, HciTrainCompositionHolder::class.java, "_isDepGeo", "get_isDepGeo()Z", 0) {

    override fun get(): Any? {
        return (receiver as HciTrainCompositionHolder)._isDepGeo
    }

    /**
     * The receiver must be a HciTrainCompositionHolder and the value a Boolean, or a
     * ClassCastException is thrown.
     */
    override fun set(value: Any?) {
        (receiver as HciTrainCompositionHolder)._isDepGeo = (value as Boolean)
    }

}
