/*
 * A bound mutable property reference to a receiver's _relVhclWeight; both get and set cast the
 * stored receiver to VehicleWeightOwner.
 */
package talnolor

import kotlin.jvm.internal.MutablePropertyReference0Impl

internal class RelVhclWeightProperty(receiver: Any) : MutablePropertyReference0Impl(
    receiver,
    VehicleWeightOwner::class.java,
    "_relVhclWeight",
    "get_relVhclWeight()I",
    0,
) {
    override fun get(): Any? {
        return (receiver as VehicleWeightOwner)._relVhclWeight
    }

    /**
     * Accepts any Number and converts it to Int, so 3.9 is stored as 3; null or a non-Number
     * throws.
     */
    override fun set(value: Any?) {
        (receiver as VehicleWeightOwner)._relVhclWeight = (value as Number).toInt()
    }
}
