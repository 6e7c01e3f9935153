/*
 * Mutable property reference to _realTrainname on a StationBoardState receiver, with get and set
 * cast to that type.
 */
package talnolor

import kotlin.jvm.internal.MutablePropertyReference0Impl

class RealTrainNameReference (
    receiver: Any?
) : MutablePropertyReference0Impl(
    receiver,
    StationBoardState::class.java,
    "_realTrainname",
    "get_realTrainname()Z",
    0
) {
    override fun get(): Any? = (this.receiver as StationBoardState)._realTrainname
    /**
     * A non-null value that is not a Boolean throws ClassCastException.
     */
    override fun set(value: Any?) {
        (this.receiver as StationBoardState)._realTrainname = value as Boolean?
    }
}
