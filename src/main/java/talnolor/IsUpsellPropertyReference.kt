package talnolor

import kotlin.jvm.internal.MutablePropertyReference0Impl

/**
 * Mutable reference to `isUpsell`, bound to a receiver that must be a TariffFare.
 */
internal class IsUpsellPropertyReference(receiver: Any?) : MutablePropertyReference0Impl(receiver, TariffFare::class.java, "isUpsell", "isUpsell()Z", 0) {
    override fun get(): Any? {
        return (receiver as TariffFare).isUpsell
    }

    /**
     * A null or non-Boolean value throws.
     */
    override fun set(value: Any?) {
        (receiver as TariffFare).isUpsell = value as Boolean
    }
}
