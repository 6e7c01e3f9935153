/*
 * Exposes the _jnyFltrL list of a JourneyFilterHolder as a mutable property reference, reading and
 * writing it through the bound receiver.
 */
package talnolor

import kotlin.jvm.internal.MutablePropertyReference0Impl

/**
 * Mutable reference to the `_jnyFltrL` property of a [JourneyFilterHolder]
 */
class JnyFilterProperty(receiver: Any?) : MutablePropertyReference0Impl(
    receiver,
    JourneyFilterHolder::class.java,
    "_jnyFltrL",
    "get_jnyFltrL()Ljava/util/List;",
    0
) {
    override fun get(): Any? = (receiver as JourneyFilterHolder)._jnyFltrL

    /**
     * Both accessors cast the receiver, so it must be a JourneyFilterHolder; the value's list
     * elements are not checked.
     */
    @Suppress("UNCHECKED_CAST")
    override fun set(value: Any?) {
        (receiver as JourneyFilterHolder)._jnyFltrL = value as List<Nothing>
    }
}
