/*
 * Exposes the nullable Int stcDataX of a StcDataHolder receiver as a mutable property reference;
 * get and set cast the receiver, and set also casts the value, on every call.
 */
package talnolor

import kotlin.jvm.internal.MutablePropertyReference0Impl

class StcDataXProperty(receiver: Any?) :
    MutablePropertyReference0Impl(receiver, StcDataHolder::class.java, "_stcDataX", "get_stcDataX()Ljava/lang/Integer;",
        0) {
    public final override fun get(): Any? = (receiver as StcDataHolder).stcDataX
    public final override fun set(value: Any?): Unit {
        (receiver as StcDataHolder).stcDataX = value as Int?
    }
}
