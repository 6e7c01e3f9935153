/*
 * Gives property-style get and set access to the reservation state of one fixed receiver, casting
 * it to Connection on every call.
 */
package talnolor

import kotlin.jvm.internal.MutablePropertyReference0Impl

/**
 * Mutable reference to the `_resState` property of a [Connection].
 */
class ReservationStateProperty(receiver: Any?) :
    MutablePropertyReference0Impl(
        receiver, Connection::class.java, "_resState", "get_resState()Lde/talnolor/hci/model/HCIReservationState;", 0
    ) {
    /**
     * A receiver that is not a Connection throws ClassCastException.
     */
    override fun get(): Any? {
        return (this@ReservationStateProperty.receiver as Connection)._resState
    }

    /**
     * A value that is not a ReservationKind fails the cast.
     */
    override fun set(value: Any?) {
        (this@ReservationStateProperty.receiver as Connection)._resState = (value as ReservationKind)
    }
}
