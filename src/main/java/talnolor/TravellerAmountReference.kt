package talnolor

import kotlin.jvm.internal.MutablePropertyReference0Impl

/**
 * Bound reference to the traveller amount property of a [TariffTravellerModel].
 */
class TravellerAmountReference(receiver: Any?) : MutablePropertyReference0Impl(
    receiver,
    TariffTravellerModel::class.java,
    "_vr_amount_travellers",
    "get_vr_amount_travellers()I",
    0
) {
    /**
     * Both accessors throw ClassCastException if receiver is not a TariffTravellerModel.
     */
    override fun get(): Any? {
        return (receiver as TariffTravellerModel)._vr_amount_travellers
    }

    /**
     * value must be a Number; a fractional value is truncated by toInt().
     */
    override fun set(value: Any?) {
        (receiver as TariffTravellerModel)._vr_amount_travellers = (value as Number).toInt()
    }
}
