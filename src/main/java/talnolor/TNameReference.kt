package talnolor

import kotlin.jvm.internal.MutablePropertyReference0Impl

/**
 * Mutable property reference to tName, with get and set going through the receiver.
 */
class TNameReference (
    receiver: Any?
) : MutablePropertyReference0Impl(
    receiver,
    LocationRef::class.java,
    "tName",
    "getTName()Ljava/lang/String;",
    0
) {
    override fun get(): Any? {
        return (this.receiver as LocationRef).tName
    }

    /**
     * Null is accepted; any non-String value throws ClassCastException.
     */
    override fun set(value: Any?) {
        (this.receiver as LocationRef).tName = value as String?
    }
}
