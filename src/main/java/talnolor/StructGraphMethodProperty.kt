/*
 * A mutable property reference to StructGraph's _method: get and set cast the receiver to
 * StructGraph on each call, and set accepts only an HCIStructGraphMethod or null.
 */
package talnolor

import kotlin.jvm.internal.MutablePropertyReference0Impl

internal class StructGraphMethodProperty(receiver: Any?) : MutablePropertyReference0Impl(
    receiver,
    StructGraph::class.java,
    "_method",
    "get_method()Lde/talnolor/hci/model/HCIStructGraphMethod;",
    0
) {
    override fun get(): Any? {
        return (receiver as StructGraph)._method
    }

    override fun set(value: Any?) {
        (receiver as StructGraph)._method = value as HCIStructGraphMethod?
    }
}
