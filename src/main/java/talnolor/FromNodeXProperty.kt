/*
 * A bound mutable property reference to _fromNodeX on a NodeEdge receiver; get and set read and
 * write that nullable Int field directly.
 */
package talnolor

import kotlin.jvm.internal.MutablePropertyReference0Impl

class FromNodeXProperty(receiver: Any?) : MutablePropertyReference0Impl(
        receiver,
        NodeEdge::class.java,
        "_fromNodeX",
        "get_fromNodeX()Ljava/lang/Integer;",
        0) {
    public override fun get(): Any? {
        return (receiver as NodeEdge)._fromNodeX
    }

    public override fun set(value: Any?) {
        (receiver as NodeEdge)._fromNodeX = value as Int?
    }
}
