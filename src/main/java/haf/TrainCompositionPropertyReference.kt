package haf

import kotlin.jvm.internal.MutablePropertyReference0Impl
import talnolor.HciJourney
import talnolor.HciTrainComposition

/**
 * Property reference to the train composition of a [HciJourney].
 */
class TrainCompositionPropertyReference(receiver: Any?) : MutablePropertyReference0Impl(
    receiver,
    HciJourney::class.java,
    "_aTrnCmpSX",
    "get_aTrnCmpSX()Lde/talnolor/hci/model/HCITrainComposition;",
    0
) {

    /**
     * The receiver must be a HciJourney, or the cast throws.
     */
    override fun get(): Any? {
        return (receiver as HciJourney)._aTrnCmpSX
    }

    override fun set(value: Any?) {
        (receiver as HciJourney)._aTrnCmpSX = value as HciTrainComposition?
    }
}
