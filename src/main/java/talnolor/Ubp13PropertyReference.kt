/*
 * Mutable property reference bound to a UbpValues receiver; set converts any Number to a Double
 * before storing it in ubp13.
 */
package talnolor

import kotlin.jvm.internal.MutablePropertyReference0Impl

class Ubp13PropertyReference(receiver: Any) : MutablePropertyReference0Impl(receiver, UbpValues::class.java, "_ubp13", "get_ubp13()D", 0) {
    override fun get(): Any? = (receiver as UbpValues).ubp13

    override fun set(value: Any?) {
        (receiver as UbpValues).ubp13 = (value as Number).toDouble()
    }
}
