/*
 * Reads and writes the Int _bfATS of a BfAtsHolder receiver through Kotlin's property-reference
 * interface.
 */
package talnolor

import kotlin.jvm.internal.MutablePropertyReference0Impl

class BfAtsPropertyReference(obj: Any?) : MutablePropertyReference0Impl(obj, BfAtsHolder::class.java, "_bfATS", "get_bfATS()I", 0) {

    override fun get(): Any? {
        return (this.receiver as BfAtsHolder)._bfATS
    }

    /**
     * Any Number is accepted, and toInt truncates any fraction.
     */
    override fun set(value: Any?) {
        (this.receiver as BfAtsHolder)._bfATS = (value as Number).toInt()
    }
}
