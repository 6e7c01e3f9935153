package talnolor

import kotlin.jvm.internal.MutablePropertyReference0Impl

/**
 * Property reference for `_isDep` of `HciTrainCompositionHolder`; the receiver must be that type
 * or the casts throw.
 */
class IsDepPropertyReference(holder: Any?) : MutablePropertyReference0Impl(
    holder, HciTrainCompositionHolder::class.java, "_isDep", "get_isDep()Z", 0) {
    override fun get(): Any? {
        return (receiver as HciTrainCompositionHolder)._isDep
    }

    override fun set(value: Any?) {
        (receiver as HciTrainCompositionHolder)._isDep = value as Boolean?
    }
}
