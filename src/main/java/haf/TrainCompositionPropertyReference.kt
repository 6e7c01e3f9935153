package haf

import kotlin.jvm.internal.MutablePropertyReference0Impl

/**
 * Property reference to the train composition of a [HimMatchJourney].
 */
class TrainCompositionPropertyReference(receiver: Any?) : MutablePropertyReference0Impl(
    receiver,
    HimMatchJourney::class.java,
    "_aTrnCmpSX",
    "get_aTrnCmpSX()Lde/talnolor/hci/model/HCITrainComposition;",
    0
) {

    /**
     * The receiver must be a HimMatchJourney, or the cast throws.
     */
    override fun get(): Any? {
        return (receiver as HimMatchJourney)._aTrnCmpSX
    }

    override fun set(value: Any?) {
        (receiver as HimMatchJourney)._aTrnCmpSX = value as HCITrainComposition?
    }
}
