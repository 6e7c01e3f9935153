/*
 * Gives a bound, mutable property reference to a CommonHolder's _common field, so callers can read
 * and write it through the reference.
 */
package talnolor

import kotlin.jvm.internal.MutablePropertyReference0Impl

internal class CommonPropertyReference(receiver: Any) : MutablePropertyReference0Impl(receiver, CommonHolder::class.java, "_common", "get_common()Lde/talnolor/hci/model/HCICommon;", 0) {
    override fun get(): Any? {
        return (receiver as CommonHolder)._common
    }

    /**
     * A non-null value of any type other than CommonData makes this cast throw.
     */
    override fun set(value: Any?) {
        (receiver as CommonHolder)._common = value as CommonData?
    }
}
