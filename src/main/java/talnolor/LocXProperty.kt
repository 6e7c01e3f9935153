/*
 * Reads and writes the receiver's _locX through a property reference object. The receiver must be
 * a LocationHolder and any value set must be an Int or null, or the casts throw.
 */
package talnolor

import kotlin.jvm.internal.MutablePropertyReference0Impl

// Bound mutable reference to LocationHolder._locX
public class LocXProperty(
    receiver: Any?
) : MutablePropertyReference0Impl(receiver, LocationHolder::class.java, "_locX", "get_locX()Ljava/lang/Integer;", 0) {
    override fun get(): Any? = (receiver as LocationHolder)._locX

    override fun set(value: Any?) {
        (receiver as LocationHolder)._locX = value as Int?
    }
}
