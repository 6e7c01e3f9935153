/*
 * Mutable property reference to StationBoardState._showDist on a bound receiver, reading and
 * writing the field through casts.
 */
package talnolor

import kotlin.jvm.internal.MutablePropertyReference0Impl

class ShowDistPropertyReference(receiver: Any?) :
    MutablePropertyReference0Impl(receiver, StationBoardState::class.java, "_showDist", "get_showDist()Z", 0) {

    override fun get(): Any? {
        return (receiver as StationBoardState)._showDist
    }

    /**
     * A null value is stored as-is, and any non-Boolean value throws ClassCastException.
     */
    override fun set(value: Any?) {
        (receiver as StationBoardState)._showDist = value as Boolean?
    }
}
