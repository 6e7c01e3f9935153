/*
 * Exposes the _numTrains field of a bound holder as a mutable property reference; set accepts any
 * Number and truncates it, so 2.9 is stored as 2.
 */
package talnolor

import kotlin.jvm.internal.MutablePropertyReference0Impl

class NumTrainsReference(owner: Any?) :
    MutablePropertyReference0Impl(owner, NumTrainsHolder::class.java, "_numTrains", "get_numTrains()I", 0) {

    override fun get(): Any? = (receiver as NumTrainsHolder)._numTrains

    override fun set(value: Any?) {
        (receiver as NumTrainsHolder)._numTrains = (value as Number).toInt()
    }
}
