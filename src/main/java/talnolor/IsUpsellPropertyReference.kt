package talnolor

import kotlin.jvm.internal.MutablePropertyReference0Impl

/**
 * Mutable reference to `_isUpsell`, bound to a receiver that must be an UpsellSettings.
 */
internal class IsUpsellPropertyReference(receiver: Any?) : MutablePropertyReference0Impl(receiver, UpsellSettings::class.java, "_isUpsell", "get_isUpsell()Z", 0) {
    override fun get(): Any? {
        return (receiver as UpsellSettings)._isUpsell
    }

    /**
     * Null is accepted. A non-Boolean value throws ClassCastException.
     */
    override fun set(value: Any?) {
        (receiver as UpsellSettings)._isUpsell = value as Boolean?
    }
}
