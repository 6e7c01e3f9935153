/*
 * Exposes a TypeKeyHolder receiver's `_typeKey` int as a mutable property reference.
 */
package talnolor

import kotlin.jvm.internal.MutablePropertyReference0Impl

class TypeKeyPropertyReference(receiver: Any?) : MutablePropertyReference0Impl(
    receiver,
    TypeKeyHolder::class.java,
    "_typeKey",
    "get_typeKey()I",
    0
) {
    override fun get(): Any? {
        return (receiver as TypeKeyHolder)._typeKey
    }

    /**
     * Any Number is accepted and truncated by toInt, so 2.7 is stored as 2.
     */
    override fun set(value: Any?) { (receiver as TypeKeyHolder)._typeKey = (value as Number).toInt() }
}
