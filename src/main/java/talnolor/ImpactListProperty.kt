/*
 * Property reference for HimMessage's _impactL, reading and writing the field on the receiver cast
 * to HimMessage.
 */
package talnolor

import kotlin.jvm.internal.MutablePropertyReference0Impl

class ImpactListProperty(receiver: Any?) : MutablePropertyReference0Impl(
    receiver,
    HimMessage::class.java,
    "_impactL",
    "get_impactL()Ljava/util/List;",
    0
) {
    override fun get(): Any? =
        (receiver as HimMessage)._impactL

    /**
     * Only the list type is checked, not the types of its elements.
     */
    @Suppress("UNCHECKED_CAST")
    override fun set(value: Any?) {
        (receiver as HimMessage)._impactL = value as List<HimMessageImpact>?
    }
}
