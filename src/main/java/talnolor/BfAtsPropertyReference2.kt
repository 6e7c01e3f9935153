/*
 * Reflective, mutable property reference bound to a receiver: reads `_bfATS` from a `BfAtsHolder`
 * and writes it back after converting the value to Int.
 */
package talnolor

import kotlin.jvm.internal.MutablePropertyReference0Impl

internal class BfAtsPropertyReference2(receiver: Any?) :
    MutablePropertyReference0Impl(receiver, BfAtsHolder::class.java, "_bfATS", "get_bfATS()I", 0) {

    override fun get(): Any? {
        return (receiver as BfAtsHolder)._bfATS
    }

    override fun set(value: Any?) {
        (receiver as BfAtsHolder)._bfATS = (value as Number).toInt()
    }
}
