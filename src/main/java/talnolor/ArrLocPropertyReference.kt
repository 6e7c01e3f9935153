/*
 * Gives a bound, mutable property reference to an ArrLocHolder's _arrLoc field, so callers can
 * read and write it through the reference.
 */
package talnolor

import kotlin.jvm.internal.MutablePropertyReference0Impl

internal class ArrLocPropertyReference(receiver: Any) : MutablePropertyReference0Impl(receiver, ArrLocHolder::class.java, "_arrLoc", "get_arrLoc()Lde/talnolor/hci/model/HCILocation;", 0) {
    override fun get(): Any? {
        return (receiver as ArrLocHolder)._arrLoc
    }

    /**
     * A non-null value of any type other than HciLocation makes this cast throw.
     */
    override fun set(value: Any?) {
        (receiver as ArrLocHolder)._arrLoc = value as HciLocation?
    }
}
