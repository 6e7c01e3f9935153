package talnolor

import kotlin.jvm.internal.MutablePropertyReference0Impl

internal class MinChangeDurationReference constructor(receiver: Any?) :
    MutablePropertyReference0Impl(
        receiver,
        HciTrainCompositionHolder::class.java,
        "_minChgDur",
        "get_minChgDur()I",
        0
    ) {
    /**
     * Reads the holder's _minChgDur field directly.
     */
    public override fun get(): Any? = (receiver as HciTrainCompositionHolder)._minChgDur

    public override fun set(value: Any?) {
        (receiver as HciTrainCompositionHolder)._minChgDur = (value as Number).toInt()
    }
}
